/*
 * Defines eleven template type strings. Through @StringDef, lint checks that annotated String
 * values are one of them. The retention is SOURCE, so nothing of the annotation remains at
 * runtime. These same strings are what the models return from getSynchysisTemplateType and what
 * providers use as registration keys.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc : 同异构模板类型
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({SynchysisType.TITLE,
        SynchysisType.REPLY,
        SynchysisType.VOTE,
        SynchysisType.COMMENT,
        SynchysisType.IMAGE,
        SynchysisType.ATTACHMENT,
        SynchysisType.RADIO,
        SynchysisType.TEXT,
        SynchysisType.SEPARATOR,
        SynchysisType.TOP_TIP,
        SynchysisType.BOTTOM_TIP})
public @interface SynchysisType {

    // Must keep the same value as SynchysisConstants.TemplateType.TITLE, or the two constants will
    // differ.
    String TITLE = "Synchysis_Title";
    String REPLY = "Synchysis_Reply";
    String VOTE = "Synchysis_Vote";
    String COMMENT = "Synchysis_Comment";
    String IMAGE = "Synchysis_Image";
    String ATTACHMENT = "Synchysis_Attachment";
    String RADIO = "Synchysis_Radio";
    String TEXT = "Synchysis_Text";
    String SEPARATOR = "Synchysis_Separator";
    String TOP_TIP = "Synchysis_TopTip";
    String BOTTOM_TIP = "Synchysis_BottomTip";
}
