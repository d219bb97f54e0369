/*
 * Source-only StringDef of three read-state strings; lint flags other strings passed where it is
 * applied, and the annotation is gone after compilation.
 */
package com.prilatia.store.retail.android.cun.ann.enumeration;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        AnnReadState.ANYWAY,
        AnnReadState.READ,
        AnnReadState.UNREAD
})
public @interface AnnReadState {
    String ANYWAY = "";
    String READ = "READ";
    String UNREAD = "UNREAD";
}
