/*
 * Wraps a CunWeexView with a progress text and an error text, and switches their visibility from
 * the render callbacks it registers for. loadByUrl shows progress and hides the Weex view until a
 * bundle downloads or renders. An exception shows the error text, and clicking that text refreshes
 * the inner view. Caching is turned off on the inner view, so each load and refresh goes to the
 * network.
 */
package com.prilatia.store.retail.android.weex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.weex.bean.OptionData;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 包含一个weexview 一个loading 一个错误状态的刷新页面
 */
public class CunWeexViewHolder extends RelativeLayout implements ICunRenderListener, View.OnClickListener {
    private String bundUrl;
    private CunWeexView cunWeexView;
    private TextView progressTv;
    private TextView errorTv;
    private OptionData optionData;

    public CunWeexViewHolder(Context context) {
        super(context);
        initView();
    }

    public CunWeexViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunWeexViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View root = layoutInflater.inflate(R.layout.cun_weex_view_holder, null);
        cunWeexView = root.findViewById(R.id.cun_weex_view_holder_weex_view);
        cunWeexView.setLoadFromCacheEnable(false);
        cunWeexView.registerRenderListener(this);
        progressTv = root.findViewById(R.id.cun_weex_view_holder_progress);
        errorTv = root.findViewById(R.id.cun_weex_view_holder_error);
        errorTv.setOnClickListener(this);
        addView(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void loadByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // INVISIBLE rather than GONE keeps the Weex view's layout space while progress shows.
            cunWeexView.setVisibility(INVISIBLE);
            progressTv.setVisibility(VISIBLE);
            errorTv.setVisibility(GONE);
            bundUrl = url;
            cunWeexView.loadByUrl(url, null);
        }
    }

    public CunWeexView getCunWeexView() {
        return cunWeexView;
    }

    @Override
    public void onJsBundleDownload(byte[] data) {
        cunWeexView.setVisibility(VISIBLE);
        progressTv.setVisibility(GONE);
        errorTv.setVisibility(GONE);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        cunWeexView.setVisibility(VISIBLE);
        progressTv.setVisibility(GONE);
        errorTv.setVisibility(GONE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        cunWeexView.setVisibility(VISIBLE);
        progressTv.setVisibility(GONE);
        errorTv.setVisibility(GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        cunWeexView.setVisibility(VISIBLE);
        progressTv.setVisibility(GONE);
        errorTv.setVisibility(GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The Weex view's visibility is left unchanged, so content already shown stays visible
        // with the error text.
        progressTv.setVisibility(GONE);
        errorTv.setVisibility(VISIBLE);
    }

    /**
     * When the previous and new options share a row but differ in sectionHeight, the Weex view's
     * parent is asked to lay out again. Example: old row "2" height "100" and new row "2" height
     * "140" trigger it; a different row does not.
     */
    public void setOptionData(OptionData option) {
        if (optionData != null && !TextUtils.isEmpty(optionData.row) && !TextUtils.isEmpty(optionData.sectionHeight)
                && option!= null && optionData.row.equals(option.row) && !optionData.sectionHeight.equals(option.sectionHeight)) {
            Logger.i("CunWeexViewHolder", "heightChange");
            cunWeexView.getParent().requestLayout();
        }
        optionData = option;
        cunWeexView.setOptionData(option);
    }

    @Override
    public void onClick(View v) {
        if (v == errorTv) {
            errorTv.setVisibility(GONE);
            progressTv.setVisibility(VISIBLE);
            // Reloads the URL the inner view last stored, again bypassing the cache.
            cunWeexView.refresh();
        }
    }
}
