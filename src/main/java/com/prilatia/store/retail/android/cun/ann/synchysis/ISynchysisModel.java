/*
 * Contract for template data models: each one supplies the property of its root view and a
 * template type string from SynchysisType.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;

public interface ISynchysisModel {

    @NonNull
    ViewProperty getRootViewProperty();

    @NonNull
    String getSynchysisTemplateType();
}
