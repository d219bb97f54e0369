/*
 * Immutable page of announcements with a separate total count and source type; the Builder
 * requires the list but leaves totalSize at 0 unless set.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;

import java.util.List;

/**
 * 公告列表结果
 */

public class GetAnnListResultModel extends AbsResultModel {

    /**
     * Copied as given from the Builder and never compared with annModels.size(), so the two can
     * differ.
     */
    public final int totalSize;
    public final List<AnnModel> annModels;

    private GetAnnListResultModel(Builder builder) {
        super(builder.sourceType);
        this.totalSize = builder.totalSize;
        this.annModels = builder.annModels;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public List<AnnModel> getAnnModels() {
        return annModels;
    }

    public static class Builder {
        public int sourceType = SourceType.FROM_NETWORK;
        public int totalSize = 0;
        public List<AnnModel> annModels;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setTotalSize(int totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder setAnnModels(List<AnnModel> models) {
            this.annModels = models;
            return this;
        }

        public GetAnnListResultModel build() {
            // Only the list is mandatory; an empty list or a zero total both pass.
            if (null == this.annModels) {
                throw new IllegalStateException("plz must set annModels!");
            }
            return new GetAnnListResultModel(this);
        }
    }
}
