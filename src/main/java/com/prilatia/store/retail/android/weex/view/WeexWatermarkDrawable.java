/*
 * Subclasses the uikit watermark drawable and its Builder only to produce this type. Drawing is
 * inherited, and the builder just returns the subclass.
 */
package com.prilatia.store.retail.android.weex.view;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.prilatia.store.retail.android.cun.uikit.drawable.WatermarkDrawable;
import com.prilatia.store.retail.framework.AppContext;

/**
 * Watermark laid over Weex pages. It draws like the uikit watermark and is its own type so Weex
 * pages can be told apart from native ones.
 */
public class WeexWatermarkDrawable extends WatermarkDrawable {

    public WeexWatermarkDrawable(String text, @ColorInt int textColor, @ColorInt int backgroundColor, float textSizePx) {
        super(text, textColor, backgroundColor, textSizePx);
    }

    public static class Builder extends WatermarkDrawable.Builder {
        @Override
        public WeexWatermarkDrawable build() {
            // The application context, not an Activity, is used to resolve the colours and text
            // size, so the builder needs no page to run.
            Context context = AppContext.getContext();
            return new WeexWatermarkDrawable(text, resolveTextColor(context), resolveBackgroundColor(context), resolveTextSize(context));
        }
    }
}
