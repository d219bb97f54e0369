/*
 * Source-only StringDef of the two vote strings; lint checks only parameters or fields that carry
 * this annotation, which is gone at runtime.
 */
package com.prilatia.store.retail.android.cun.ann.enumeration;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({VoteType.VOTE_DOWN, VoteType.VOTE_UP})
public @interface VoteType {
    String VOTE_DOWN = "VOTE_DOWN";
    String VOTE_UP = "VOTE_UP";
}
