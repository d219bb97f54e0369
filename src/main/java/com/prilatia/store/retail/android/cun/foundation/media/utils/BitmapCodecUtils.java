/*
 * Reads image dimensions, decodes images scaled down to a maximum width and height, and saves
 * picked photos into photo storage. Decoding runs in two stages. First, sampleSize picks a
 * power-of-two sample rate that keeps the decoded image at least as large as the target. Then
 * scaleToFit shrinks it to fit exactly while keeping the aspect ratio.
 * saveOriginalPhoto4SelectPhoto builds on these steps: it stores the file bytes unchanged when
 * they already fit, otherwise it stores a scaled, recompressed bitmap, and it reports failures as
 * error codes.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilatia.store.retail.android.cun.foundation.media.bean.CommonResultBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片解码与按尺寸压缩
 */
public final class BitmapCodecUtils {

    /**
     * 保存照片时的压缩质量
     */
    public static final int SAVE_QUALITY = 90;

    /**
     * Throws on construction, so the class is used only through its static methods.
     */
    public BitmapCodecUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 只解码宽高
     *
     * @return options whose outWidth/outHeight are -1 when the file is not an image, or null when
     * the file cannot be read
     */
    @Nullable
    public static BitmapFactory.Options decodeBitmapOption(@NonNull File file) {
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; BitmapFactory fills outWidth
        // and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /**
     * @return -1 图片无效，0 原图已在尺寸内，1 需要压缩
     */
    public static int checkActualPhotoNeedCompress(@NonNull File file, @NonNull PhotoSize size) {
        BitmapFactory.Options options = decodeBitmapOption(file);
        if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
            return -1;
        }
        // Example: a 4000x3000 file checked against a 1920x1920 size returns 1, while a 1920x1080
        // file returns 0.
        return options.outWidth <= size.width && options.outHeight <= size.height ? 0 : 1;
    }

    /**
     * 解码文件并缩放到 width x height 以内（保持宽高比）
     */
    @Nullable
    @WorkerThread
    public static Bitmap getBitmapByWidthHeight(@NonNull File file, int width, int height) {
        BitmapFactory.Options bounds = decodeBitmapOption(file);
        if (bounds == null || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: fitting 4000x3000 into 1000x1000 gives sample 2, so the decode yields
        // 2000x1500, which scaleToFit then reduces to 1000x750.
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return scaleToFit(BitmapFactory.decodeFile(file.getAbsolutePath(), options), width, height);
    }

    /**
     * 从文件存储中解码（加密存储会先解密）并缩放到 width x height 以内
     */
    @Nullable
    @WorkerThread
    public static Bitmap getBitmapByWidthHeightFromExFile(@NonNull IExFileStorage storage, @NonNull String mainKey,
                                                          @Nullable String secondaryKey, int width, int height) {
        // the stream is read twice: once for the bounds, once for the pixels
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream inputStream = storage.getInputStream(mainKey, secondaryKey, null);
        if (inputStream == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(inputStream, null, bounds);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }
        // Checked after the first stream is closed; content that does not decode as an image
        // leaves the bounds non-positive.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        inputStream = storage.getInputStream(mainKey, secondaryKey, null);
        if (inputStream == null) {
            return null;
        }
        try {
            // scaleToFit recycles the sampled bitmap when it makes a smaller copy, so only the
            // returned bitmap is left for the caller to release.
            return scaleToFit(BitmapFactory.decodeStream(inputStream, null, options), width, height);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }
    }

    /**
     * 选择照片后保存原图：超过 photoIdBean 的尺寸时先压缩，再按 format 写入照片存储。
     *
     * @return 成功时 result 为 photoId
     */
    @NonNull
    @WorkerThread
    public static CommonResultBean<String> saveOriginalPhoto4SelectPhoto(@NonNull String path, @NonNull IPhotoIdBean photoIdBean,
                                                                         @NonNull Bitmap.CompressFormat format) throws Exception {
        File file = new File(path);
        BitmapFactory.Options bounds = decodeBitmapOption(file);
        // Error codes: 1001 when the file is missing or unreadable, 1002 when it does not decode
        // as an image, 1003 when the bean reports the write failed.
        if (bounds == null) {
            return CommonResultBean.fail(1001, "照片文件不存在");
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return CommonResultBean.fail(1002, "照片文件格式非法");
        }
        PhotoSize maxSize = photoIdBean.getPhotoSize();
        boolean written;
        // When the bean gives no size, or its size fails checkActualSize, no limit applies and the
        // file is stored unchanged.
        if (maxSize == null || !maxSize.checkActualSize()
                || (bounds.outWidth <= maxSize.width && bounds.outHeight <= maxSize.height)) {
            // already small enough: the file is stored as it is
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The original encoded bytes are passed on, so format and SAVE_QUALITY do not
                // apply in this branch.
                written = photoIdBean.writeOriginalPhotoData(inputStream);
            } finally {
                SimpleMethodUtils.closeAutoCloseable(inputStream);
            }
        } else {
            // A null here means the full decode failed even though the bounds were readable.
            Bitmap bitmap = getBitmapByWidthHeight(file, maxSize.width, maxSize.height);
            if (bitmap == null) {
                return CommonResultBean.fail(1002, "照片文件格式非法");
            }
            try {
                written = photoIdBean.writeOriginalPhotoData(bitmap, format, SAVE_QUALITY);
            } finally {
                // Recycled in finally so the pixel memory is released whether the write succeeds,
                // returns false or throws.
                bitmap.recycle();
            }
        }
        if (!written) {
            Logger.e("BitmapCodecUtils", "save photo failed: " + photoIdBean.getOriginPhotoId());
            return CommonResultBean.fail(1003, "照片保存失败");
        }
        // On success the result holds the bean's origin photo id.
        return CommonResultBean.success(photoIdBean.getOriginPhotoId());
    }

    /**
     * 2 的幂采样率，解码结果不小于目标尺寸
     */
    public static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        // A non-positive target means no limit, so the image is decoded at full size.
        if (width <= 0 || height <= 0) {
            return sample;
        }
        // Doubles while the halved size still meets both targets; an image already smaller than
        // the target, such as 800x600 for 1000x1000, keeps sample 1.
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    @Nullable
    private static Bitmap scaleToFit(@Nullable Bitmap bitmap, int width, int height) {
        // A bitmap already within the box is returned unchanged, so images are never scaled up.
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        // The smaller ratio bounds both sides: 2000x1500 into 1000x1000 gives min(0.5, 0.667) =
        // 0.5.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps each side at least 1 pixel for very thin images: 10000x1 into 100x100
        // rounds 1 * 0.01 to 0, which is raised to 1.
        int targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        // createScaledBitmap can return the same object, which must not be recycled; otherwise the
        // larger source is freed here.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
