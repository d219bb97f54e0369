/*
 * Produces image data for a MEDIA scheme URL, either by reading a file path carried in the URL or
 * by asking MediaStore for a thumbnail of a system image id. The constructor splits the URL once
 * into the original text, an id, a thumbnail kind and a decoded path, using -1 or null when a part
 * is absent or bad. process tries the path first and falls back to the id and kind only when the
 * path is empty or cannot be opened.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.entity.ResponseData;
import com.prilatia.store.retail.android.cun.foundation.media.bean.UrlDecomposeBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.extend.IExSchemeImageProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.utils.SimpleMethodUtils;
import com.prilatia.store.retail.android.cun.foundation.util.Base64;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * @description 系统图片的处理器
 */
public class MediaImageProcessor implements IExSchemeImageProcessor {

    public final String mOriginalUrl;
    public final long mSystemMediaImageId;
    public final int mSystemMediaImageKind;
    public final String mSystemMediaImagePath;

    public MediaImageProcessor(@NonNull String url) {
        mOriginalUrl = url;
        // kind and path are read before being excluded, because the id is taken from whatever URL
        // text remains once they are removed and the MEDIA scheme is cropped off.
        final UrlDecomposeBean decomposeBean = new UrlDecomposeBean(url);
        final String kindSt = decomposeBean.obtainValueByKey("kind");
        final String pathSt = decomposeBean.obtainValueByKey("path");
        final List<String> needs = new LinkedList<>();
        needs.add("kind");
        needs.add("path");
        decomposeBean.excludeKeys(needs);
        mSystemMediaImageId = parseSystemMediaImageId(ExPhenixSchemeType.MEDIA.crop(decomposeBean.toString()));
        mSystemMediaImageKind = parseSystemMediaImageKind(kindSt);
        mSystemMediaImagePath = parseSystemMediaImagePath(pathSt);
    }

    /**
     * For example, "123" gives 123, while "12a" logs the NumberFormatException and gives -1; empty
     * text also gives -1, which process treats as invalid.
     */
    public static long parseSystemMediaImageId(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return -1;
    }

    /**
     * Matching ignores case, so "FULL" gives FULL_SCREEN_KIND; null, empty or any other text gives
     * -1.
     */
    public static int parseSystemMediaImageKind(String kind) {
        if (!TextUtils.isEmpty(kind)) {
            if ("mini".equalsIgnoreCase(kind)) {
                return MediaStore.Images.Thumbnails.MINI_KIND;
            } else if ("mirco".equalsIgnoreCase(kind)) {
                return MediaStore.Images.Thumbnails.MICRO_KIND;
            } else if ("full".equalsIgnoreCase(kind)) {
                return MediaStore.Images.Thumbnails.FULL_SCREEN_KIND;
            }
        }
        return -1;
    }

    /**
     * The path arrives Base64 encoded, is decoded to bytes and then read as UTF-8; empty input, a
     * null or empty decode result, or a decoding failure all give null.
     */
    public static String parseSystemMediaImagePath(String encoderPathSt) {
        if (!TextUtils.isEmpty(encoderPathSt)) {
            final byte[] encodePathArray = Base64.decode(encoderPathSt);
            if (encodePathArray != null && encodePathArray.length > 0) {
                try {
                    return new String(encodePathArray, "utf-8");
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public ResponseData process() throws IOException {
        // A path, when present, wins over id and kind; if opening it fails, the stream is closed
        // and the method goes on to the thumbnail lookup instead of failing.
        if (!TextUtils.isEmpty(mSystemMediaImagePath)) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(mSystemMediaImagePath);
                final int length = inputStream.available();
                return new ResponseData(inputStream, length);
            } catch (Exception e) {
                Logger.log(e);
                SimpleMethodUtils.closeAutoCloseable(inputStream);
            }

        }
        // This check throws in release builds too, unlike the not-found case at the end of the
        // method.
        if (mSystemMediaImageId == -1 || mSystemMediaImageKind == -1) {
            throw new IOException(String.format(Locale.getDefault(), "origId %d or kind %d of photoId %s is illegal!",
                    mSystemMediaImageId, mSystemMediaImageKind, mOriginalUrl));
        }

        // The application context supplies the ContentResolver that the MediaStore thumbnail query
        // needs.
        final Context context = AppContext.getApplication();
        if (context == null) {
            throw new IOException("Plz set CunApplication first!");
        }
        final ContentResolver contentResolver = context.getContentResolver();
        final Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, mSystemMediaImageId,
                mSystemMediaImageKind, null);
        if (bitmap != null) {
            // The thumbnail is re-encoded as lossless PNG into a buffer that starts at 10 KB and
            // grows as needed; a failed compress leaves thumbData null.
            final ByteArrayOutputStream tempArrayOutputStream = new ByteArrayOutputStream(10 * 1024);
            byte[] thumbData = null;
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, tempArrayOutputStream);
                thumbData = tempArrayOutputStream.toByteArray();
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                SimpleMethodUtils.closeAutoCloseable(tempArrayOutputStream);
            }
            if (thumbData != null && thumbData.length > 0) {
                return new ResponseData(thumbData, 0, thumbData.length);
            }
        }

        // Reached when there is no thumbnail or it encoded to nothing: debug builds throw, release
        // builds return null.
        if (AppUtils.isDebugMode()) {
            throw new IOException(String.format(Locale.getDefault(), "the photoId %s isn't exist!", mOriginalUrl));
        }

        return null;
    }
}
