package com.prilatia.store.retail.android.cun.foundation.media.internal;

import androidx.annotation.NonNull;

/**
 * 对返回码处理的回调通知，返回码处理结束后通过该接口进行回调，外界必须实现该接口
 */
public interface ResponseCodeProcessorNotification {
    /**
     * 如果最终是判定为成功时，该方法会被调用
     *
     * @param jsonString 相关信息
     */
    void notifySuccess(@NonNull String jsonString);

    /**
     * 如果最终判定为失败，该方法会被调用
     */
    void notifyFail();
}
