/*
 * Final, immutable homepage list result built through its Builder; build() throws unless a list
 * was supplied, and sourceType defaults to FROM_NETWORK.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;

import java.util.List;

/**
 * 公告首页列表结果集
 */

public final class GetHomepageAnnListResultModel extends AbsResultModel {

    @NonNull
    public final List<AnnModel> annModels;

    private GetHomepageAnnListResultModel(Builder builder) {
        super(builder.sourceType);
        // Keeps the caller's list reference, so later edits to that list appear in this model.
        this.annModels = builder.annModels;
    }

    @NonNull
    public List<AnnModel> getAnnModels() {
        return annModels;
    }

    public static class Builder {
        public int sourceType = SourceType.FROM_NETWORK;
        public List<AnnModel> annModels;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained after setSourceType;
         * call it as its own statement before build().
         */
        public void setAnnModels(@NonNull List<AnnModel> annModels) {
            this.annModels = annModels;
        }

        public GetHomepageAnnListResultModel build() {
            if (null == this.annModels) {
                throw new IllegalStateException("the annModels must be set!");
            }
            return new GetHomepageAnnListResultModel(this);
        }
    }
}
