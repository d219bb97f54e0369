/*
 * Immutable single-announcement result with its source type; the Builder defaults the source to
 * FROM_NETWORK and build() refuses a null model.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;

/**
 * get ann detail result
 */

public class GetAnnDetailResultModel extends AbsResultModel {

    /**
     * Not annotated, yet build() guarantees it is non-null for every instance.
     */
    public final AnnModel annModel;

    private GetAnnDetailResultModel(Builder builder) {
        super(builder.sourceType);
        this.annModel = builder.annModel;
    }

    public AnnModel getAnnModel() {
        return annModel;
    }

    public static class Builder {
        public int sourceType = SourceType.FROM_NETWORK;
        public AnnModel annModel;

        /**
         * Accepts any int; nothing here limits it to the SourceType values.
         */
        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnModel(AnnModel annModel) {
            this.annModel = annModel;
            return this;
        }

        /**
         * Throws IllegalStateException if setAnnModel was skipped or given null.
         */
        public GetAnnDetailResultModel build() {
            if (null == this.annModel) {
                throw new IllegalStateException("Plz set annModel first!");
            }
            return new GetAnnDetailResultModel(this);
        }
    }
}
