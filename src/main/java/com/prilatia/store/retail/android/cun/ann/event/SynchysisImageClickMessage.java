/*
 * Immutable message carrying a single key string; the key is not checked for null.
 */
package com.prilatia.store.retail.android.cun.ann.event;

public class SynchysisImageClickMessage {
    public final String key;

    public SynchysisImageClickMessage(String key) {
        this.key = key;
    }
}
