/*
 * Represents a photo stored in two file stores under its photoId, with a secondary key that
 * encodes a size ("0" for the original). Originals are written to and read from the encrypted
 * store. Path requests are served from the unencrypted store, which on first request gets a copy
 * of the original or a resized JPEG made from it. Both stores are opened in each constructor, so a
 * bean rebuilt from a Parcel reopens them rather than carrying them.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.utils.BitmapCodecUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.SimpleMethodUtils;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageOption;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageService;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存放在IExFileStorage中的图片使用的bean
 * IExFileStorage中photoId作为文件key，secondaryKey代表尺寸(原图为"0")
 */
public class FilesPhotoIdBean implements IPhotoIdBean {
    @NonNull
    private final String originPhotoId;
    @NonNull
    private final ExPhenixSchemeType photoIdScheme;
    @NonNull
    private final String photoId;
    /**
     * The size given at build time; it shapes only the memory cache key, while path methods use
     * the size passed to each call.
     */
    @Nullable
    private final PhotoSize photoSize;
    /**
     * Holds what path requests hand out: a plain copy of the original under key "0" and resized
     * JPEGs under their size keys.
     */
    @NonNull
    private final IExFileStorage nonEncryptFileStorage;
    /**
     * Holds the original under secondary key "0"; every write and read of original data goes here.
     */
    @NonNull
    private final IExFileStorage encryptFileStorage;

    @NonNull
    @Override
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    /**
     * This bean holds no server file id, so this method and getFileIdType always throw.
     */
    @Override
    public String getFileId() throws NotSupportedException {
        throw new NotSupportedException();
    }

    @NonNull
    @Override
    public FileIdType getFileIdType() throws NotSupportedException {
        throw new NotSupportedException();
    }

    @NonNull
    @Override
    public ExPhenixSchemeType getPhotoIdScheme() {
        return this.photoIdScheme;
    }

    @NonNull
    @Override
    public String getPhotoId() {
        return photoId;
    }

    /**
     * Appends the size when one is set, so each size gets its own memory entry: photoId "abc" at
     * 100 by 200 gives "abc_100X200". Unlike getSecondaryKey, it does not call checkActualSize.
     */
    @NonNull
    @Override
    public String getMemCacheKey() {
        StringBuilder builder = new StringBuilder(photoId);
        if (photoSize != null) {
            builder.append('_');
            builder.append(photoSize.getWidth());
            builder.append('X');
            builder.append(photoSize.getHeight());
        }
        return builder.toString();
    }

    /**
     * The size plays no part here, so every size of one photo maps to the same disk key.
     */
    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        return new Pair<>(photoId, 0);
    }

    /**
     * Returns "0", the original's key, for null or for a size that fails checkActualSize;
     * otherwise returns the packed width and height as decimal text.
     */
    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize photoSize) {
        if (photoSize != null && photoSize.checkActualSize()) {
            return String.valueOf(mergeWidthHeight(photoSize));
        } else {
            return "0";
        }
    }

    /**
     * Puts width in the top 16 bits and the low 16 bits of height in the bottom: width 100 and
     * height 200 give 100 * 65536 + 200 = 6553800. A height above 65535 keeps only its low 16
     * bits, and a width of 32768 or more sets the sign bit, making the text negative.
     */
    private static int mergeWidthHeight(@NonNull PhotoSize photoSize) {
        final int high = photoSize.getWidth() << 16;
        final int low = photoSize.getHeight() & 0xFFFF;
        return high | low;
    }

    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    /**
     * Streams the data unchanged into the encrypted store under key "0" and returns the result of
     * saveInputStream.
     */
    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException {
        return encryptFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, inputStream);

    }

    @Override
    public boolean writeOriginalPhotoData(@Nullable Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException {
        // A null or recycled bitmap cannot be compressed, so this returns false before any stream
        // is opened.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        OutputStream outputStream = null;
        boolean result = false;
        try {
            outputStream = encryptFileStorage.getOutputStream(photoId, getSecondaryKey(null), null);
            if (outputStream != null) {
                result = bitmap.compress(format, quality, outputStream);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            // Runs on success and failure alike, so the store is notified even when compress
            // failed or threw; the stream is closed only after that.
            encryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(null), null);
            SimpleMethodUtils.closeAutoCloseable(outputStream);
        }
        return result;
    }

    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        // The caller owns the returned stream and must close it.
        return encryptFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
    }

    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        // Uses the same test as getSecondaryKey, so any size that maps to "0" is served as the
        // original.
        if (photoSize == null || !photoSize.checkActualSize()) {
            // 需要原图
            return getOriginalPhotoFullPath();
        } else {
            // 需要特定尺寸
            return getRequiredPhotoFullPath(photoSize);
        }
    }

    /**
     * Prefers an existing plain copy; otherwise copies the encrypted original into the unencrypted
     * store and returns that path. Returns null when neither store has the original or its stream
     * cannot be opened.
     */
    private String getOriginalPhotoFullPath() {
        if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
        } else if (encryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
            InputStream inputStream = encryptFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
            if (inputStream != null) {
                try {
                    nonEncryptFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, inputStream);
                } finally {
                    SimpleMethodUtils.closeAutoCloseable(inputStream);
                }
                return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Uses a cached resized copy if one exists. Otherwise it decodes the encrypted original at the
     * requested width and height, writes it as a quality-100 JPEG under the size key, and returns
     * that path.
     */
    private String getRequiredPhotoFullPath(@NonNull PhotoSize photoSize) {
        if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(photoSize), null)) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
        } else if (encryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
            Bitmap bitmap = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(encryptFileStorage,
                    photoId, getSecondaryKey(null), photoSize.getWidth(), photoSize.getHeight());
            if (bitmap == null) {
                return null;
            }
            OutputStream outputStream = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(photoSize), null);
            if (outputStream != null) {
                boolean saved = false;
                try {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    SimpleMethodUtils.closeAutoCloseable(outputStream);
                }
                // A failed write can leave a partial file under the size key, so it is removed to
                // keep later calls from returning it.
                if (!saved) {
                    bitmap.recycle();
                    nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
                    return null;
                }
                nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(photoSize), null);
            }
            bitmap.recycle();
            // Returned even when no stream was available; a failed compress returns null above.
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
        } else {
            return null;
        }
    }

    /**
     * Removes only the unencrypted copy for that size; null, or a size that checkActualSize
     * rejects, targets the plain copy of the original. The encrypted original stays.
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize) {
        nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
    }

    /**
     * Uses the removeFile overload that takes only photoId, in both stores, unlike the keyed
     * removals elsewhere.
     */
    @Override
    public void clearAllCache() {
        encryptFileStorage.removeFile(photoId);
        nonEncryptFileStorage.removeFile(photoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the four identity fields, in the order the Parcel constructor reads them; the
     * stores are rebuilt on read. The scheme travels as its id and is restored through
     * ofPhotoIdScheme.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originPhotoId);
        dest.writeInt(this.photoIdScheme.getId());
        dest.writeString(this.photoId);
        dest.writeParcelable(this.photoSize, flags);
    }

    private FilesPhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder builder = new StorageOption.Builder();
        builder.setModuleName("InternalPhoto").setEncrypt(true).setUserIsolation(false).setUserVisible(false).setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
        this.encryptFileStorage = storageService.createExFileStorage(builder.build());
        // Reuses the builder but sets every option again, so none of the encrypted store's
        // settings carry over to the "ExternalPhoto" store.
        builder.setModuleName("ExternalPhoto").setEncrypt(false).setUserIsolation(false).setUserVisible(false).setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
        this.nonEncryptFileStorage = storageService.createExFileStorage(builder.build());
    }

    public static final Creator<FilesPhotoIdBean> CREATOR = new Creator<FilesPhotoIdBean>() {
        @Override
        public FilesPhotoIdBean createFromParcel(Parcel source) {
            return new FilesPhotoIdBean(source);
        }

        @Override
        public FilesPhotoIdBean[] newArray(int size) {
            return new FilesPhotoIdBean[size];
        }
    };

    /**
     * Store setup repeats the Parcel constructor's and must stay in step with it, or rebuilt beans
     * would open different stores.
     */
    private FilesPhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;

        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder builder2 = new StorageOption.Builder();
        builder2.setModuleName("InternalPhoto").setEncrypt(true).setUserIsolation(false).setUserVisible(false).setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
        this.encryptFileStorage = storageService.createExFileStorage(builder2.build());
        builder2.setModuleName("ExternalPhoto").setEncrypt(false).setUserIsolation(false).setUserVisible(false).setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
        this.nonEncryptFileStorage = storageService.createExFileStorage(builder2.build());
    }

    public static class Builder {
        public String originPhotoId;
        public ExPhenixSchemeType photoIdScheme;
        public String photoId;
        public PhotoSize photoSize;

        public Builder setOriginPhotoId(String originPhotoId) {
            this.originPhotoId = originPhotoId;
            return this;
        }

        public Builder setPhotoIdScheme(ExPhenixSchemeType photoIdScheme) {
            this.photoIdScheme = photoIdScheme;
            return this;
        }

        public Builder setPhotoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        public Builder setPhotoSize(PhotoSize photoSize) {
            this.photoSize = photoSize;
            return this;
        }

        public FilesPhotoIdBean build() {
            return new FilesPhotoIdBean(this);
        }
    }
}
