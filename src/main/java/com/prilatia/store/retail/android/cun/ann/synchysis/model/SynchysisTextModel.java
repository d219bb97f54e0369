/*
 * Data for the text template: a text string plus one TextViewProperty that is also the root. The
 * defaults give a full-width, wrap-height white block with 16 size #737373 text. The text is
 * selectable, has auto link on, and gets 12/6/12/6 padding.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.model;

import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisType;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.TextViewProperty;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;

/**
 * desc : 文本模板的数据模型
 */
public class SynchysisTextModel implements ISynchysisModel {

    public final TextViewProperty textProperty;

    public String text;

    public SynchysisTextModel() {
        textProperty = new TextViewProperty();

        textProperty.setWidth(LayoutParams.MATCH_PARENT)
                .setHeight(LayoutParams.WRAP_CONTENT);
        textProperty.setBackgroundColor(Color.WHITE);

        textProperty.setTextSize(16f)
                .setTextColor("#737373")
                .setSelectable(true)
                .setAutoLink(true);

        textProperty.setPadding(12f, 6f, 12f, 6f);
    }

    public String getText() {
        return text;
    }

    public void setText(@NonNull String text) {
        this.text = text;
    }

    public TextViewProperty getTextProperty() {
        return textProperty;
    }

    /**
     * Only turns auto link on. That is already the constructor default, so it matters only after
     * auto link has been switched off through getTextProperty.
     */
    public void setRichTextMode() {
        textProperty.setAutoLink(true);
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        // The root and getTextProperty return the same object.
        return textProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.TEXT;
    }
}
