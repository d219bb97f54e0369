/*
 * Small helpers for getPhoto results: a bitset test for result types that need a decoded Bitmap,
 * and Base64 encoding of a Bitmap as JPEG.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;

import java.io.ByteArrayOutputStream;

/**
 * getPhoto 相关的通用方法
 */
public final class CommonUtils {

    public CommonUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 是否请求了需要先解码出 Bitmap 的结果（BITMAP 或 BASE64）
     */
    public static boolean hasGetBitmapPhotoResyltType(int resultTypeBitset) {
        // The bitset may request several result types at once; the result is true when isSupport
        // reports either BITMAP or BASE64 in it.
        return GetPhotoResultType.BITMAP.isSupport(resultTypeBitset)
                || GetPhotoResultType.BASE64.isSupport(resultTypeBitset);
    }

    /**
     * Bitmap 压成 JPEG 后做 Base64（标准字母表，无换行），可直接拼成 data:image/jpeg;base64, 给 H5 使用
     *
     * @return null when the bitmap is missing or cannot be compressed
     */
    @Nullable
    public static String encodeBitmap2Base64(@Nullable Bitmap bitmap) {
        // A recycled bitmap has no pixels left to compress, so it is treated like a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 90 is written as a literal here; it equals BitmapCodecUtils.SAVE_QUALITY in
        // value only.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
            return null;
        }
        return android.util.Base64.encodeToString(outputStream.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
