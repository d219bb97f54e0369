/*
 * Hook for outside code to handle a QR code string with a Context; @Keep keeps it through code
 * shrinking.
 */
package com.prilatia.store.retail.android.cun.foundation.media.processor;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * @description 处理二维码的外部依赖库
 */

@Keep
public interface IQrCodeProcessor {
    boolean processQrCode(@NonNull final Context context, @NonNull String qrCode);
}
