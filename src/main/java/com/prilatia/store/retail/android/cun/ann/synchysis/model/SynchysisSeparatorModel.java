/*
 * Data for the separator template. It holds a plain ViewProperty as the root, and a separator
 * color kept apart from that property. The view starts 0.6 dp high, converted to pixels with the
 * application context, on a transparent background. Height, margin and background setters forward
 * to the property. The color can be set as an int or as a string, and a string that fails to parse
 * is ignored.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.model;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisType;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

/**
 * desc : 分割线模板的数据模型
 */
public class SynchysisSeparatorModel implements ISynchysisModel {

    public final ViewProperty viewProperty;

    /**
     * Defaults to #E7E7E7. This class never copies it into viewProperty, whose background stays
     * transparent unless setBackgroundColor changes it.
     */
    public @ColorInt int separatorColor = Color.parseColor("#E7E7E7");

    public SynchysisSeparatorModel() {

        this.viewProperty = new ViewProperty();

        // The conversion runs at construction, so AppContext.getApplication() must be available
        // when the model is created.
        this.viewProperty.setHeight(ResourceUtils.dipToPx(AppContext.getApplication(),0.6f))
                .setBackgroundColor(Color.TRANSPARENT);
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(@ColorInt int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public void setSeparatorColor(String separatorColor) {
        // Catches any Exception, so any failure while parsing leaves the previous color unchanged.
        try {
            this.separatorColor = Color.parseColor(separatorColor);
        } catch (Exception e) {
            // skip exp
        }
    }

    /**
     * Takes a height already in pixels. setHeightDp below converts from dp the same way the
     * constructor does.
     */
    public void setHeight(int height) {
        this.viewProperty.setHeight(height);
    }

    public void setHeightDp(float heightDp) {
        this.viewProperty.setHeight(ResourceUtils.dipToPx(AppContext.getApplication(), heightDp));
    }

    public void setBackgroundColor(@ColorInt int argb) {
        this.viewProperty.setBackgroundColor(argb);
    }

    public void setMargin(float left, float top, float right, float bottom) {
        this.viewProperty.setMargin(left, top, right, bottom);
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return viewProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.SEPARATOR;
    }
}
