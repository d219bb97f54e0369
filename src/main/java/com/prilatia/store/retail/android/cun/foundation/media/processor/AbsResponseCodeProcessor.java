/*
 * Base for handlers of response codes. Subclasses implement process, which receives a code, an id
 * type, an id and a notification, and syncRetry, which gets the business tag, id and failure and
 * returns a String. success and fail are final, so their forwarding to the notification cannot be
 * overridden. @Keep keeps the class from being removed or renamed by code shrinking.
 */
package com.prilatia.store.retail.android.cun.foundation.media.processor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.internal.ResponseCodeProcessorNotification;

/**
 * @description 处理通用的返回Code
 */
@Keep
public abstract class AbsResponseCodeProcessor {

    public final void success(@NonNull ResponseCodeProcessorNotification notification, @NonNull String fileId) {
        notification.notifySuccess(fileId);
    }

    public final void fail(@NonNull ResponseCodeProcessorNotification notification) {
        notification.notifyFail();
    }

    public abstract boolean process(int responseCode, @Nullable FileIdType responseIdType,
                                    @NonNull String responseId,
                                    @NonNull ResponseCodeProcessorNotification notification);

    public abstract String syncRetry(@NonNull String businessTag, @NonNull final FileIdType responseIdType,
                                     @NonNull String responseId,
                                     Throwable responseException);
}
