/*
 * Supplies the error view that WeexPageFragment shows when a page fails: a full-size grey centred
 * text that retries on tap. The fragment is given at construction and is the one reloaded, and a
 * null fragment makes the tap only remove the view.
 */
package com.prilatia.store.retail.android.weex.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.prilatia.store.retail.framework.utils.AppUtils;

/**
 * Error state of a Weex page. Tapping it removes itself and renders the page again through the
 * fragment.
 */
public class WeexErrorView implements WeexPageFragment.IErrorView {

    public final WeexPageFragment fragment;

    public WeexErrorView(WeexPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createErrorView(Context context, String errCode, String errMsg) {
        TextView errorView = new TextView(context);
        // MATCH_PARENT in both directions lets the message fill the page area and makes the whole
        // area tappable.
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.parseColor("#FF999999"));
        // The error code is shown only in debug builds, for diagnosis.
        String text = "页面加载失败，点击重试";
        if (AppUtils.isAppDebug()) {
            text = text + "\n" + errCode + ": " + errMsg;
        }
        errorView.setText(text);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view takes itself out of its parent before reloading, so it does not stay
                // over the page that renders next. A view with no ViewGroup parent is just left
                // alone.
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                if (fragment != null) {
                    fragment.reload();
                }
            }
        });
        return errorView;
    }
}
