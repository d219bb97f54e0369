/*
 * Immutable category result built only through its Builder, whose build() rejects a missing type
 * list; the source type defaults to FROM_NETWORK unless set.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnTypeModel;

import java.util.List;

/**
 * 公告分类 Model
 */

public class GetAnnCategoryResultModel
        extends AbsResultModel {

    public final List<AnnTypeModel> annTypes;

    private GetAnnCategoryResultModel(Builder builder) {
        super(builder.sourceType);
        this.annTypes = builder.annTypes;
    }

    public List<AnnTypeModel> getAnnTypes() {
        return this.annTypes;
    }

    public static class Builder {

        public List<AnnTypeModel> annTypes;
        /**
         * Default used when setSourceType is never called, so results loaded from cache must set
         * it explicitly.
         */
        public int sourceType = SourceType.FROM_NETWORK;

        public Builder setSourceType(@SourceType int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnTypes(@NonNull List<AnnTypeModel> types) {
            // Stores the list reference itself, so later changes by the caller show up in the
            // built model; an empty list still passes build().
            this.annTypes = types;
            return this;
        }

        public GetAnnCategoryResultModel build() {
            if (null == annTypes) {
                throw new IllegalStateException("the annTypes must be set!");
            }
            return new GetAnnCategoryResultModel(this);
        }
    }
}
