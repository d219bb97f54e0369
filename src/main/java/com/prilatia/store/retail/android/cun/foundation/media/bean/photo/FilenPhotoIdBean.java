/*
 * Keeps a photo's data entirely inside an unencrypted IExFileStorage. The original is stored
 * through one of the writeOriginalPhotoData overloads under photoId with secondary key "0".
 * readOriginalPhotoData, and getPhotoFullPathInExFileDir without a size, use that same entry. A
 * request with a valid size returns a resized JPEG keyed by the packed width and height, creating
 * it from the stored original on first use and reusing it afterwards. Instances come from Builder
 * or a Parcel, and each constructor builds its own storage handle with fixed options.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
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
 * 用于描述所有源的都不支持或不兼容的图片id类型,数据保存在非加密的文件存储中
 */
public class FilenPhotoIdBean implements IPhotoIdBean {
    private final String originPhotoId;//原始的图片资源Id
    private final ExPhenixSchemeType photoIdScheme;//图片资源Id所属的SchemeType
    private final String photoId;//最终所使用的图片id
    @Nullable
    private final PhotoSize photoSize;//针对均有宽高的图片提供尺寸大小
    /**
     * Holds both the original under key "0" and the resized copies. The Parcel constructor
     * recreates it with the same options rather than reading it from the Parcel.
     */
    private final IExFileStorage nonEncryptFileStorage;

    /**
     * Copies the builder's fields without checks; photoId must be non-null for getMemCacheKey, and
     * photoIdScheme for writeToParcel.
     */
    private FilenPhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false)
                .setUserIsolation(false)
                .setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024)
                .setMaxExternalCacheSize(40 * 1024 * 1024);

        this.nonEncryptFileStorage = storageService.createExFileStorage(optionBuilder.build());
    }

    @NonNull
    @Override
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    /**
     * No file id exists for this kind of photo, so this getter and getFileIdType always throw.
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
        return photoIdScheme;
    }

    @NonNull
    @Override
    public String getPhotoId() {
        return photoId;
    }

    /**
     * For photoId "p", a 300x200 size gives "p_300X200"; with no size the key is just "p".
     */
    @NonNull
    @Override
    public String getMemCacheKey() {
        StringBuilder builder = new StringBuilder(photoId);
        PhotoSize size = photoSize;
        if (size != null) {
            builder.append('_');
            builder.append(size.getWidth());
            builder.append('X');
            builder.append(size.getHeight());
        }
        return builder.toString();
    }

    /**
     * The disk key carries no size, so it is the same for every requested size.
     */
    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        return new Pair<>(photoId, 0);
    }

    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize imagePhotoSizeOrNull) {
        if (imagePhotoSizeOrNull == null || !imagePhotoSizeOrNull.checkActualSize()) {
            return String.valueOf(0);//消除差异,都使用相同的key
        }
        //其他数据,取大小合并字段作为key
        return String.valueOf(mergeWidthHeight(imagePhotoSizeOrNull));
    }

    /**
     * Width goes into the high 16 bits and height into the low 16, so 300x200 gives 19661000.
     * Widths of 32768 or more give a negative key, and widths or heights of 65536 or more lose
     * bits, so such sizes can share a key.
     */
    private static int mergeWidthHeight(@NonNull PhotoSize size) {
        return (size.width << 16) | (size.height & 0xFFFF);
    }

    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    /**
     * Stores the caller's stream as the original under key "0". That entry is later read by
     * readOriginalPhotoData and serves as the source for every resized copy.
     */
    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream is) throws NotSupportedException {
        return nonEncryptFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, is);
    }

    /**
     * A null or recycled bitmap returns false without touching storage. Otherwise the result is
     * compress's own outcome in the caller's format and quality, and a missing stream or a logged
     * exception gives false. The finally block runs even after the return inside try:
     * notifyFileUpdate fires for every usable bitmap, failed or not, before the stream is closed.
     */
    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality)
            throws NotSupportedException {
        if (bitmap != null && !bitmap.isRecycled()) {
            OutputStream os = null;
            try {
                os = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(null), null);
                if (os != null) {
                    return bitmap.compress(format, quality, os);
                }
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(null), null);
                SimpleMethodUtils.closeAutoCloseable(os);
            }
        }
        return false;
    }

    /**
     * Returns the storage's stream for key "0"; the caller is responsible for closing it.
     */
    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        return nonEncryptFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
    }

    /**
     * A null or invalid size returns the path for the original's key. Unlike the sized branch,
     * this one does not check containFile first.
     */
    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize requiredSizeOrNull) throws NotSupportedException {
        PhotoSize size = requiredSizeOrNull;
        if (size != null && size.checkActualSize()) {
            return getRequiredPhotoFullPath(size);
        } else {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
        }
    }

    /**
     * Handles three cases in order. If a copy for this size exists, its path is returned with no
     * decoding. If only the original under "0" exists, it is decoded to the requested width and
     * height, saved as a JPEG copy, and that path is returned. If neither exists, the result is
     * null. For 300x200 the copy lives under "19661000", so later calls take the first case.
     */
    private String getRequiredPhotoFullPath(@NonNull PhotoSize size) {
        if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(size), null)) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(size), null);
        } else if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
            Bitmap bitmap = BitmapCodecUtils
                    .getBitmapByWidthHeightFromExFile(nonEncryptFileStorage, photoId, getSecondaryKey(null),
                            size.width, size.height);
            if (bitmap == null) {
                return null;
            }
            // If no stream is obtained, nothing is written, but the path for the size key is still
            // returned.
            OutputStream os = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(size), null);
            if (os != null) {
                boolean saved = false;
                try {
                    // Resized copies are always JPEG at quality 100; a failed write removes the
                    // partial copy, and null is returned.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    SimpleMethodUtils.closeAutoCloseable(os);
                }
                if (!saved) {
                    bitmap.recycle();
                    nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(size), null);
                    return null;
                }
                //让缓存管理算法感知写动作
                nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(size), null);
            }
            bitmap.recycle();
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(size), null);
        } else {
            return null;
        }
    }

    /**
     * Resized copies here are kept as reusable entries, so a per-size removal does nothing;
     * clearAllCache is the call that drops entries.
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize requiredSizeOrNull) {
        //无临时文件
    }

    /**
     * Passes only photoId to removeFile, with no secondary key, unlike the per-size calls
     * elsewhere in this class.
     */
    @Override
    public void clearAllCache() {
        nonEncryptFileStorage.removeFile(photoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four fields in the order the Parcel constructor reads them. Neither the stored image
     * data nor the storage handle is written; a rebuilt bean only carries the same photoId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originPhotoId);
        dest.writeInt(this.photoIdScheme.getId());
        dest.writeString(this.photoId);
        dest.writeParcelable(this.photoSize, flags);
    }

    private FilenPhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false)
                .setUserIsolation(false)
                .setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024)
                .setMaxExternalCacheSize(40 * 1024 * 1024);

        this.nonEncryptFileStorage = storageService.createExFileStorage(optionBuilder.build());
    }

    public static final Parcelable.Creator<FilenPhotoIdBean> CREATOR = new Parcelable.Creator<FilenPhotoIdBean>() {
        @Override
        public FilenPhotoIdBean createFromParcel(Parcel source) {
            return new FilenPhotoIdBean(source);
        }

        @Override
        public FilenPhotoIdBean[] newArray(int size) {
            return new FilenPhotoIdBean[size];
        }
    };

    /**
     * Public fields with chaining setters; build performs no validation and gives each new bean
     * its own storage handle.
     */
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

        public FilenPhotoIdBean build() {
            return new FilenPhotoIdBean(this);
        }
    }
}
