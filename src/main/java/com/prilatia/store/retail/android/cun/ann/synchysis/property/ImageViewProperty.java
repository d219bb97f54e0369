/*
 * Extends the base view settings with image options, an optional height-to-width ratio and a scale
 * type. These are written to a DynamicHeightImageView after the inherited size, margin, padding,
 * visibility and background have been applied.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.property;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.uikit.dynamicheight.DynamicHeightImageView;
import com.prilatia.store.retail.framework.utils.AppUtils;

public class ImageViewProperty extends ViewProperty {
    /**
     * When false, heightWidthRatio is never pushed to the view, so the view keeps whatever ratio
     * it already had.
     */
    public boolean dynamicHeight = false;
    public float heightWidthRatio = 0.4f;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    public ImageViewProperty setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
        return this;
    }

    public ImageViewProperty setHeightWidthRatio(float heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
        return this;
    }

    public ImageViewProperty setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    @Override
    public void applyView(@NonNull View view) {
        super.applyView(view);
        // Any other view type is skipped after the base settings are applied; only debug builds
        // throw, so release builds carry on silently.
        if (view instanceof DynamicHeightImageView) {
            DynamicHeightImageView dynamicImageView = (DynamicHeightImageView) view;
            if (dynamicHeight) {
                dynamicImageView.setHeightWidthRatio(this.heightWidthRatio);
            }
            // The scale type is applied whether or not dynamic height is on.
            dynamicImageView.setScaleType(this.scaleType);
        } else if (AppUtils.isAppDebug()) {
            throw new IllegalStateException("the parameter view should be a DynamicHeightImageView and also shouldn't be null");
        }
    }
}
