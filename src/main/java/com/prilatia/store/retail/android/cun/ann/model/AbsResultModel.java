/*
 * Base for result models that fixes the source type at construction; any int is accepted here,
 * with no check against SourceType.
 */
package com.prilatia.store.retail.android.cun.ann.model;

public abstract class AbsResultModel {

    public final int sourceType;

    public AbsResultModel(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }
}
