/*
 * Holds template type constants. TemplateType.TITLE has the same value as SynchysisType.TITLE.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis;

public final class SynchysisConstants {
    
    public static final class TemplateType {
        public static final String TITLE = "Synchysis_Title";
    }
    
    /**
     * Public, but it throws every time, so creating an instance always fails at runtime.
     */
    public SynchysisConstants() {
        throw new IllegalStateException("shouldn't init instance!");
    }
}
