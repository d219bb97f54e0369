/*
 * Immutable wrapper for one comments payload plus its source type; the private constructor copies
 * from the Builder, and build() is the only way in.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnCommentsModel;

/**
 * 公告评论接口Model
 */

public class GetAnnCommentsResultModel extends AbsResultModel {

    @NonNull
    public final AnnCommentsModel annComments;

    private GetAnnCommentsResultModel(Builder builder) {
        super(builder.sourceType);
        this.annComments = builder.annComments;
    }

    @NonNull
    public AnnCommentsModel getAnnComments() {
        return annComments;
    }

    public static class Builder {
        public int sourceType = SourceType.FROM_NETWORK;
        /**
         * Public field, so it can be assigned directly and bypass setAnnComments; build() still
         * catches it being left null.
         */
        public AnnCommentsModel annComments;

        public Builder setSourceType(@SourceType int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnComments(@NonNull AnnCommentsModel annComments) {
            this.annComments = annComments;
            return this;
        }

        public GetAnnCommentsResultModel build() {
            if (null == this.annComments) {
                throw new IllegalStateException("plz must set annCommentsModel!");
            }
            return new GetAnnCommentsResultModel(this);
        }
    }
}
