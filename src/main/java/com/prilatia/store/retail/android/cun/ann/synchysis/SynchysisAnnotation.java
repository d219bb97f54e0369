/*
 * Tags a provider class with its template type string. SynchysisUtils reads it by reflection, so
 * the retention must stay RUNTIME.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc    : annotation to get synchysis_type ,register RecyclerViewProvider
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SynchysisAnnotation {

    // Becomes the adapter's registration key. An empty value makes registerRecyclerViewProvider
    // throw.
    String synchysisType();
}
