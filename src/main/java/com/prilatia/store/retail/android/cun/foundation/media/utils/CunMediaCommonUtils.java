/*
 * Produces strings an H5 page can use for a local image. One is a PNG data URI holding the Base64
 * image; the other is a content URI pointing at the app's media provider, with the file path as a
 * query parameter.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.provider.MediaProvider;

import java.io.File;

public final class CunMediaCommonUtils {

    public CunMediaCommonUtils() { throw new IllegalStateException("shouldn't init instance!"); }

    @Nullable
    public static String getH5String(@Nullable String filePath, @Nullable Bitmap srcBitmap) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // A missing path or a directory gives null before any decoding.
        final File fileTemp = new File(filePath);
        if (!fileTemp.exists() || fileTemp.isDirectory()) {
            return null;
        }

        // 如果此 Bitmap 非常大，有可能会直接 OOM
        Bitmap temp = (srcBitmap == null || srcBitmap.isRecycled()) ?
                BitmapFactory.decodeFile(filePath) : srcBitmap;
        // The file check runs even when a live bitmap is passed, so a bitmap with no file on disk
        // still gives null; a null or recycled bitmap is replaced by decoding the file.
        final String base64 = CommonUtils.encodeBitmap2Base64(temp);
        if (!TextUtils.isEmpty(base64)) {
            return "data:image/png;base64," + base64;
        }

        return null;
    }

    public static String buildH5ContentProviderString(@NonNull final String path) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content").authority(MediaProvider.RAW_AUTHORITY)
                .appendEncodedPath("photo")
                .appendEncodedPath("h5sting")
                .appendEncodedPath("filepath")
                .appendQueryParameter("path", path);

        return builder.build().toString();
    }

}
