/*
 * Binds a plain image component. decorate loads the image URL into an ImageView and hides the view
 * when the URL is blank. When a target URL is present, it stores a Param holding that URL, the
 * scene and the trace data in the view tag. The handler itself is the shared click listener:
 * onClick reads the tag and posts a DynamicComponentMessage through BundlePlatform.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.handler;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicUtil;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicItemData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.message.DynamicComponentMessage;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.StringUtil;

/**
 * 图片处理类
 *
 */
public class ImageItemHandler implements ComponentEngine.IDynamicItemHandler<ImageView>, View.OnClickListener {
    @Override
    public String getType() {
        return "image";
    }

    @Override
    public void decorate(ImageView view, DynamicItemData data, String scene, int traceId, String traceLabel) {
        // Clearing the tag first stops a reused view from carrying the previous item's Param into
        // a click.
        view.setTag(null);

        JSONObject content = data.content;
        if (content == null) {
            return;
        }

        String image = content.getString("image");
        String targetUrl = data.content.getString("targetUrl");

        //填充view剪切
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        if (StringUtil.isNotBlank(targetUrl)) {
            view.setTag(new Param(new Pair<>(targetUrl, scene)).setTrace(traceId, traceLabel, "9"));
            view.setOnClickListener(this);
        } else {
            // Removing the listener leaves views without a target URL unclickable.
            view.setOnClickListener(null);
        }

        if (StringUtil.isNotBlank(image)) {
            view.setVisibility(View.VISIBLE);
            // The larger of the style width and height is passed as the load size.
            DynamicUtil.loadImage(view, image, Math.max(data.style.width(), data.style.height()), R.drawable.dynamic_image_holder);
        } else {
            //图片为空不显示这个view
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public Class<ImageView> getViewType() {
        return ImageView.class;
    }

    @Override
    public ImageView createView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void onClick(final View view) {
        if (view.getTag() instanceof Param) {
            Param param = (Param)view.getTag();

            // Null pair members become empty strings before the message is built.
            String targetUrl = param.event.first != null ? param.event.first.toString() : "";
            String scene = param.event.second != null ? param.event.second.toString() : "";

            BundlePlatform.postMessage(DynamicUtil.wrapTraceId(new DynamicComponentMessage(scene, targetUrl), param.traceId, param.traceLabel));
        }
    }

    /**
     * Per-view click data. setTrace returns this, so it can be chained onto the constructor.
     */
    public static class Param {
        public String type;

        public Pair<String, String> event;//数据结构：<target-url, scene>

        public int traceId;
        public String traceLabel;

        public Param(final Pair<String, String> event) {
            this.event = event;
        }

        public Param setTrace(int traceId, String traceLabel, String type) {
            this.traceId = traceId;
            this.traceLabel = traceLabel;
            this.type = type;
            return this;
        }
    }
}
