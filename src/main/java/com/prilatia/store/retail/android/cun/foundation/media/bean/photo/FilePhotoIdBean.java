/*
 * Presents a photo already held as a local file through the IPhotoIdBean contract. Reads come
 * straight from that file, and downscaled JPEG copies are made on demand. The file itself is never
 * written: both file-id getters and both writeOriginalPhotoData overloads throw
 * NotSupportedException. Resized copies go into an unencrypted IExFileStorage under photoId plus a
 * secondary key packed from the requested width and height, so getPhotoFullPathInExFileDir and
 * removeTempPhotoInExFileDir address the same entries. Instances come from Builder or from a
 * Parcel, and both constructors build the storage handle themselves rather than receiving it.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePhotoIdBean implements IPhotoIdBean {
    private final String originPhotoId;//原始的图片资源Id
    private final ExPhenixSchemeType photoIdScheme;//图片资源Id所属的SchemeType
    private final String photoId;//最终所使用的图片id
    private final String photoFullPath;//如果图片属于本地资源,是文件的完整路径(包含文件扩展名)
    @Nullable
    private final PhotoSize photoSize;//针对均有宽高的图片提供尺寸大小
    @Nullable
    private final String photoExt;//图片扩展名
    /**
     * Holds only the resized copies. It is built in each constructor and never written to a
     * Parcel, so a bean recreated from a Parcel obtains a fresh one from StorageService.
     */
    private final IExFileStorage nonEncryptFileStorage;

    /**
     * Copies the builder's fields without checks. photoId must be non-null for getMemCacheKey,
     * photoIdScheme for writeToParcel, and photoFullPath whenever a valid size is passed to
     * getPhotoFullPathInExFileDir, since new File(null) throws.
     */
    private FilePhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        this.photoFullPath = builder.photoFullPath;
        this.photoExt = builder.photoExt;
        // The options give an unencrypted store that is not split per user, with 20 MiB internal
        // and 40 MiB external limits; the Parcel constructor repeats the same settings.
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
     * A local file has no file id, so this getter and getFileIdType always throw.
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
     * Keeps sizes apart in memory: photoId "a" with a 300x200 size gives "a_300X200", and without
     * a size the key is just "a".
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
     * Width goes into the high 16 bits and height into the low 16, so 300x200 gives 300*65536 +
     * 200 = 19661000. Widths of 32768 or more give a negative key, and widths or heights of 65536
     * or more lose bits, so such sizes can share a key.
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
     * The source file is read-only here; both write overloads always throw.
     */
    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream is) throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality)
            throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * Opens the file afresh on each call and hands the stream to the caller, who must close it. An
     * empty path, a missing file or a failed open (logged) yields null.
     */
    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        if (!TextUtils.isEmpty(photoFullPath)) {
            File file = new File(photoFullPath);
            if (file.exists()) {
                try {
                    return new FileInputStream(file);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        return null;
    }

    /**
     * Without a usable size the original path is returned untouched. With one, BitmapCodecUtils
     * decides; any status other than -1 or 0 means the original does not meet the request, so a
     * scaled bitmap is decoded and stored as a copy whose storage path is returned. Each such call
     * decodes and rewrites the copy without looking for an earlier one.
     */
    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize requiredSizeOrNull) throws NotSupportedException {
        PhotoSize size = requiredSizeOrNull;
        if (size != null && size.checkActualSize()) {
            int compareStatus = BitmapCodecUtils
                    .checkActualPhotoNeedCompress(new File(photoFullPath), size);
            if (compareStatus == -1) {//图片无效
                return null;
            } else if (compareStatus == 0) {//原始图片满足需求
                return photoFullPath;
            } else {
                Bitmap bitmap = BitmapCodecUtils
                        .getBitmapByWidthHeight(new File(photoFullPath), size.width, size.height);
                if (bitmap == null) {
                    return null;
                }
                // The copy is keyed by photoId and the packed size, so removeTempPhotoInExFileDir
                // with the same size reaches it. If no stream is obtained, nothing is written, yet
                // the storage's path for that key is still returned.
                OutputStream os = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(size), null);
                if (os != null) {
                    boolean saved = false;
                    try {
                        // Copies are always written as JPEG at quality 100, whatever photoExt
                        // says; a failed compress removes the partial copy, and null is returned.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    } catch (Exception e) {
                        Logger.log(e);
                    } finally {
                        // The stream is closed before removeFile or notifyFileUpdate runs on the
                        // same key.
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
            }
        } else {
            return photoFullPath;
        }
    }

    /**
     * Deletes only the copy for that size. A null or invalid size deletes nothing, and the source
     * file at photoFullPath is never touched.
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize requiredSizeOrNull) {
        PhotoSize size = requiredSizeOrNull;
        if (size != null && size.checkActualSize()) {
            nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(size), null);
        }
    }

    /**
     * Passes only photoId to removeFile, with no secondary key, unlike the per-size calls above;
     * the source file is not touched here.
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
     * Field order must match the Parcel constructor exactly. The scheme travels as its int id and
     * is mapped back by ExPhenixSchemeType.ofPhotoIdScheme.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originPhotoId);
        dest.writeInt(this.photoIdScheme.getId());
        dest.writeString(this.photoId);
        dest.writeParcelable(this.photoSize, flags);
        dest.writeString(this.photoFullPath);
        dest.writeString(this.photoExt);
    }

    private FilePhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        this.photoFullPath = in.readString();
        this.photoExt = in.readString();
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

    public static final Parcelable.Creator<FilePhotoIdBean> CREATOR = new Parcelable.Creator<FilePhotoIdBean>() {
        @Override
        public FilePhotoIdBean createFromParcel(Parcel source) {
            return new FilePhotoIdBean(source);
        }

        @Override
        public FilePhotoIdBean[] newArray(int size) {
            return new FilePhotoIdBean[size];
        }
    };

    /**
     * Fields are public and unchecked, so setters and direct assignment are interchangeable. Each
     * build call creates a new bean with its own storage handle.
     */
    public static class Builder {
        public String originPhotoId;
        public ExPhenixSchemeType photoIdScheme;
        public String photoId;
        public PhotoSize photoSize;
        public String photoFullPath;
        public String photoExt;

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

        public Builder setPhotoFullPath(String imagePath) {
            this.photoFullPath = imagePath;
            return this;
        }

        public Builder setPhotoExt(String photoExt) {
            this.photoExt = photoExt;
            return this;
        }

        public FilePhotoIdBean build() {
            return new FilePhotoIdBean(this);
        }
    }

}
