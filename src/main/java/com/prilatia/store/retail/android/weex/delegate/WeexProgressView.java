/*
 * Supplies WeexPageFragment with a loading view and lets the fragment toggle it.
 * createProgressBarView builds the view and remembers its container, and showProgressBar only acts
 * on that container.
 */
package com.prilatia.store.retail.android.weex.delegate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.aliweex.bundle.WeexPageFragment;

/**
 * Loading indicator of a Weex page: a centred spinner shown until the page has rendered or
 * failed.
 */
public class WeexProgressView implements WeexPageFragment.IProgressBarView {

    /**
     * Replaced on every create call, so only the most recent view is shown or hidden.
     */
    public FrameLayout container;

    @Override
    public View createProgressBarView(Context context) {
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return container;
    }

    @Override
    public void showProgressBar(boolean show) {
        // A call made before the view exists is ignored. GONE, rather than INVISIBLE, also frees
        // the layout space.
        if (container != null) {
            container.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
