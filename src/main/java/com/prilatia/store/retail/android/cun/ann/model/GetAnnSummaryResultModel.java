/*
 * Immutable summary result wrapping one message item and its source type; construction runs
 * through the Builder, whose build() rejects a missing item.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.message.model.MessageMainItem;

/**
 * 公告部分结果
 */

public class GetAnnSummaryResultModel extends AbsResultModel {

    @NonNull
    public final MessageMainItem messageItem;

    private GetAnnSummaryResultModel(Builder builder) {
        super(builder.sourceType);
        this.messageItem = builder.messageItem;
    }

    @NonNull
    public MessageMainItem getMessageItem() {
        return messageItem;
    }

    public static class Builder {

        public int sourceType = SourceType.FROM_NETWORK;
        public MessageMainItem messageItem;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setMessageItem(@NonNull MessageMainItem item) {
            this.messageItem = item;
            return this;
        }

        public GetAnnSummaryResultModel build() {
            if (null == messageItem) {
                throw new IllegalStateException("the messageItem must be set!");
            }
            return new GetAnnSummaryResultModel(this);
        }
    }

}
