/*
 * Data for the attachment template: a list of Attachment items, a link color, and one
 * TextViewProperty that also serves as the root property. The constructor styles a full-width,
 * wrap-height white block with 16 size text in #333333. The text is not selectable, has auto link
 * on, is start-aligned, and gets 12/6/12/6 padding. The link color starts from an app color
 * resource and can be replaced by an int or a color string.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.model;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.model.ann.Attachment;
import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisType;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.TextViewProperty;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;
import com.prilatia.store.retail.framework.AppContext;

import java.util.List;

/**
 * desc : 附件模板的数据模型
 */
public class SynchysisAttachmentModel implements ISynchysisModel {

    public final TextViewProperty textProperty;

    public List<Attachment> attachmentList;
    /**
     * Resolved during field initialization, before the constructor body runs.
     * AppContext.getApplication() must therefore return a usable context whenever a model is
     * created.
     */
    public @ColorInt int linkColor = ContextCompat.getColor(AppContext.getApplication(), R.color.cun_ann_attachment_hyperlink_color);

    public SynchysisAttachmentModel() {

        textProperty = new TextViewProperty();

        textProperty.setWidth(LayoutParams.MATCH_PARENT)
                .setHeight(LayoutParams.WRAP_CONTENT);
        textProperty.setBackgroundColor(Color.WHITE);

        textProperty.setTextSize(16f)
                .setTextColor("#333333")
                .setSelectable(false)
                .setAutoLink(true)
                .setTextGravity(Gravity.START);

        textProperty.setPadding(12f, 6f, 12f, 6f);
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public @ColorInt int getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(@ColorInt int linkColor) {
        this.linkColor = linkColor;
    }

    /**
     * A string that Color.parseColor cannot read leaves the previous color in place. For example,
     * "#12" fails to parse, and the resource default stays.
     */
    public void setLinkColor(String linkColor) {
        try {
            this.linkColor = Color.parseColor(linkColor);
        } catch (IllegalArgumentException e) {
            // skip exp
        }
    }

    public TextViewProperty getTextProperty() {
        return textProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        // Returns the same object as getTextProperty, so a change made through either getter
        // affects the same settings.
        return textProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.ATTACHMENT;
    }
}
