/*
 * Process-wide holder for media settings: a response-code processor, a QR-code processor and the
 * photo encryption flag. The single instance is created by the InnerHolder class initializer on
 * the first getInstance call. The fields are public, so writing them directly has the same effect
 * as the setters. Both processors stay null until set, so callers must check for null before use.
 * The encryption flag starts as false.
 */
package com.prilatia.store.retail.android.cun.foundation.media.manager;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.processor.AbsResponseCodeProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.processor.IQrCodeProcessor;

public final class MediaGlobalManager {

    /**
     * 用于处理响应中response code的值。
     */
    @Nullable
    public AbsResponseCodeProcessor mResponseCodeProcessor;

    /**
     * 用于处理扫码结果。
     */
    @Nullable
    public IQrCodeProcessor mQrCodeProcessor;

    /**
     * 请求上传到服务器或下载到本地的图片是否需要加密
     */
    public boolean mEncryptPhoto = false;

    public static MediaGlobalManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    private MediaGlobalManager() {
    }

    public static class InnerHolder {
        public static final MediaGlobalManager INSTANCE = new MediaGlobalManager();
    }

    @Nullable
    public AbsResponseCodeProcessor getResponseCodeProcessor() {
        return mResponseCodeProcessor;
    }

    public void setResponseCodeProcessor(@Nullable AbsResponseCodeProcessor responseCodeProcessor) {
        this.mResponseCodeProcessor = responseCodeProcessor;
    }

    @Nullable
    public IQrCodeProcessor getQrCodeProcessor() {
        return mQrCodeProcessor;
    }

    public void setQrCodeProcessor(@Nullable IQrCodeProcessor qrCodeProcessor) {
        this.mQrCodeProcessor = qrCodeProcessor;
    }

    /**
     * 返回是否需要进行加密操作
     */
    public boolean isEncryptPhoto() {
        return mEncryptPhoto;
    }

    /**
     * 设置是否需要对请求上传/下载的图片就行加密
     */
    public void setEncryptPhoto(boolean encryptPhoto) {
        this.mEncryptPhoto = encryptPhoto;
    }
}
