/*
 * Immutable pairing of one announcement with its comments and a source type, built through a
 * Builder that requires both parts before it constructs the model.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnCommentsModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;

public class GetAnnDetailCommentsResultModel
        extends AbsResultModel {

    @NonNull
    public final AnnModel annModel;

    @NonNull
    public final AnnCommentsModel annComments;

    private GetAnnDetailCommentsResultModel(Builder builder) {
        super(builder.sourceType);
        this.annModel = builder.annModel;
        this.annComments = builder.annComments;
    }

    @NonNull
    public AnnModel getAnnModel() {
        return annModel;
    }

    @NonNull
    public AnnCommentsModel getAnnComments() {
        return annComments;
    }

    public static class Builder {
        public int sourceType = SourceType.FROM_NETWORK;
        public AnnModel annModel;
        public AnnCommentsModel annComments;

        /**
         * Unlike setAnnComments, this and setAnnModel carry no annotation, so lint checks neither
         * the int against SourceType nor the model for null; build() still rejects a null model.
         */
        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnModel(AnnModel annModel) {
            this.annModel = annModel;
            return this;
        }

        public Builder setAnnComments(@NonNull AnnCommentsModel annComments) {
            this.annComments = annComments;
            return this;
        }

        public GetAnnDetailCommentsResultModel build() {
            if (null == this.annModel) {
                throw new IllegalStateException("Plz set annModel first!");
            }
            if (null == this.annComments) {
                throw new IllegalStateException("Plz set annComments!");
            }
            return new GetAnnDetailCommentsResultModel(this);
        }
    }
}
