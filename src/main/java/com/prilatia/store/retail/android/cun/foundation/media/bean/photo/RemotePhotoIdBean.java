/*
 * Identifies a photo by its ids and sizes and resolves it to file paths in local file storages,
 * scaling and storing resized copies on demand. A Builder or a Parcel supplies the values, and
 * either constructor then asks StorageService for one plain storage, or, when encrypt is set, an
 * encrypted store for the original plus a plain store for working copies. Path requests go through
 * getPhotoFullPathInExFileDir, which picks the original or a scaled entry. Entries are keyed by
 * photoId plus a secondary key: "0" for the original and the packed width and height for a scaled
 * copy. Writing original data is not supported here; the bean only reads, derives and deletes
 * cached files.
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
 * Remote photo identifier
 */
public class RemotePhotoIdBean implements IPhotoIdBean {
    /**
     * Parcelable requires this static CREATOR. It rebuilds a bean through the private Parcel
     * constructor, which also recreates the storages because they are never written to the parcel.
     */
    public static final Parcelable.Creator<RemotePhotoIdBean> CREATOR = new Parcelable.Creator<RemotePhotoIdBean>() {
        @Override
        public RemotePhotoIdBean createFromParcel(Parcel source) {
            return new RemotePhotoIdBean(source);
        }

        @Override
        public RemotePhotoIdBean[] newArray(int size) {
            return new RemotePhotoIdBean[size];
        }
    };

    // Raw image Id been used
    @NonNull
    private final String originPhotoId;
    // Raw image URL
    private String standardUrl;

    // The unique identifier of the file
    @NonNull
    private final String fileId;
    // fileId type information
    @NonNull
    private final FileIdType fileIdType;
    // Image scheme information
    private final ExPhenixSchemeType photoIdScheme;

    // Image primaryKey
    @NonNull
    private final String photoId;
    // Requested image size
    @Nullable
    private final PhotoSize photoSize;
    // The actual size of the picture
    @Nullable
    private final PhotoSize rawPhotoSize;
    // image extension
    @Nullable
    private final String photoExt;
    // Picture encrypted or not
    private final boolean encrypt;

    // Primary cache file storage
    private final IExFileStorage firstPriorityFileStorage;
    // Secondary cache file storage
    private final IExFileStorage secondPriorityFileStorage;

    /**
     * Copies every builder value without checks, so fields marked NonNull are only as non-null as
     * the caller set them, then builds the storages. The storage setup here must match the Parcel
     * constructor so that a bean and its parcelled copy resolve the same files.
     */
    private RemotePhotoIdBean(Builder builder) {
        originPhotoId = builder.originPhotoId;
        standardUrl = builder.standardUrl;
        fileId = builder.fileId;
        fileIdType = builder.fileIdType;
        photoIdScheme = builder.photoIdScheme;
        photoId = builder.photoId;
        photoSize = builder.photoSize;
        rawPhotoSize = builder.rawPhotoSize;
        photoExt = builder.photoExt;
        encrypt = builder.encrypt;
        StorageService service = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        // With encrypt set, the original lives in the encrypted "InternalPhoto" store and readable
        // copies go to the unencrypted "ExternalPhoto" store. Each store is capped at 20971520
        // bytes (20 MiB) internal and 41943040 bytes (40 MiB) external.
        if (encrypt) {
            optionBuilder.setModuleName("InternalPhoto")
                    .setEncrypt(true)
                    .setUserIsolation(false)
                    .setUserVisible(false)
                    .setMaxInternalCacheSize(20971520L)
                    .setMaxExternalCacheSize(41943040L);
            // Create a storage for internal picture caches
            firstPriorityFileStorage = service.createExFileStorage(optionBuilder.build());
            // The same option builder is reused, and every setter is called again so none of the
            // encrypted settings carry over into the second store.
            optionBuilder.setModuleName("ExternalPhoto")
                    .setEncrypt(false)
                    .setUserIsolation(false)
                    .setUserVisible(false)
                    .setMaxInternalCacheSize(20971520L)
                    .setMaxExternalCacheSize(41943040L);
            // Create storage for extended image caching
            secondPriorityFileStorage = service.createExFileStorage(optionBuilder.build());
        } else {
            optionBuilder.setModuleName("ExternalPhoto")
                    .setEncrypt(false)
                    .setUserIsolation(false)
                    .setUserVisible(false)
                    .setMaxInternalCacheSize(20971520L)
                    .setMaxExternalCacheSize(41943040L);
            // Create storage for extended image caching
            firstPriorityFileStorage = service.createExFileStorage(optionBuilder.build());
            // Without encryption a single plain store holds both originals and scaled copies.
            // Every method that touches secondPriorityFileStorage first checks encrypt or null.
            secondPriorityFileStorage = null;
        }
    }

    @NonNull
    @Override
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    @Override
    public String getFileId() throws NotSupportedException {
        return fileId;
    }

    @NonNull
    @Override
    public FileIdType getFileIdType() throws NotSupportedException {
        return fileIdType;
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

    @NonNull
    @Override
    public String getMemCacheKey() {
        // The memory key is photoId alone, or photoId plus the requested size. For example, id
        // "p1" at 200x100 gives "p1_200X100", so differently sized bitmaps of one photo never
        // share a memory entry.
        StringBuilder sb = new StringBuilder(photoId);
        if (photoSize != null) {
            sb.append('_').append(photoSize.getWidth()).append('X').append(photoSize.getHeight());
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        // The disk key pairs photoId with the packed raw size, or 0 when the raw size is unknown.
        // For example, a raw size of 640x480 packs to 41943520.
        return new Pair<>(photoId, rawPhotoSize == null ? 0 : mergeWidthHeight(rawPhotoSize));
    }

    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize photoSize) {
        // Selects the entry under photoId. "0" names the original, while a size passing
        // checkActualSize names a scaled copy; for example, 200x100 gives "13107300".
        return photoSize != null && photoSize.checkActualSize() ? String.valueOf(mergeWidthHeight(photoSize)) : "0";
    }

    private static int mergeWidthHeight(@NonNull PhotoSize photoSize) {
        // Because & binds tighter than |, this is the width shifted into the high 16 bits, OR the
        // height masked to its low 16 bits. For example, 640x480 gives 640*65536 + 480 = 41943520,
        // and a height above 65535 loses its upper bits.
        return (photoSize.width << 16) | photoSize.height & 0xFFFF;
    }

    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        // A null size, or one failing checkActualSize, resolves to the original. Any other size
        // resolves to a scaled copy, which may be created during this call.
        return photoSize != null && photoSize.checkActualSize() ? getRequiredPhotoFullPath(photoSize) : getOriginalPhotoFullPath();
    }

    /**
     * Get the path of the original image.
     * <p/>
     * For encrypted images the original is copied from the first-level cache into the
     * second-level cache (via {@link IExFileStorage#saveInputStream(String, String, String, InputStream)})
     * when it is not there yet, and the second-level path is returned.
     *
     * @return If the image cache exists, the image path is returned; otherwise, it returns null
     */
    private String getOriginalPhotoFullPath() {
        // Files in the encrypted store are not handed out directly. A plain copy in the second
        // store is returned instead, made on the first request.
        if (encrypt) {
            if (secondPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
            } else if (firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                // The stream is closed in finally even if saving throws. A null stream skips the
                // copy and falls through to return null.
                InputStream ins = firstPriorityFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
                if (ins != null) {
                    try {
                        secondPriorityFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, ins);
                    } finally {
                        SimpleMethodUtils.closeAutoCloseable(ins);
                    }
                    return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
                }
            }
            return null;
        } else {
            // Unencrypted beans read the original only from the single store and return null when
            // it is absent.
            return firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)
                    ? firstPriorityFileStorage.getFilePath(photoId, getSecondaryKey(null), null) : null;
        }
    }

    /**
     * Returns the path of a copy scaled to photoSize, creating it from the original in the first
     * store when needed. Returns null when neither the copy nor the original exists, or when
     * decoding or saving fails. getPhotoFullPathInExFileDir only passes sizes that passed
     * checkActualSize; an unchecked size would get key "0", the original's key.
     */
    private String getRequiredPhotoFullPath(@NonNull PhotoSize photoSize) {
        // Loading is synchronous: an image of the specified size is returned from the cache,
        // or scaled from the original image cache and saved before its path is returned.
        // Load an image of a specified size, first check if there is a cache
        if (encrypt) {
            // In encrypted mode scaled copies are stored unencrypted in the second store, while
            // the source original is read from the encrypted first store.
            if (secondPriorityFileStorage.containFile(photoId, getSecondaryKey(photoSize), null)) {
                return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
            }
            // Check if the original image cache exists
            if (!firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                return null;
            }
            // Prepare to process the image
            Bitmap bmp = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(firstPriorityFileStorage, photoId, getSecondaryKey(null), photoSize.width, photoSize.height);
            if (bmp == null) {
                return null;
            }
            OutputStream ous = secondPriorityFileStorage.getOutputStream(photoId, getSecondaryKey(photoSize), null);
            if (ous != null) {
                boolean saved = false;
                try {
                    // Always writes JPEG at quality 100, whatever photoExt holds. compress
                    // returning false and compress throwing both leave saved false.
                    saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, ous);
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    SimpleMethodUtils.closeAutoCloseable(ous);
                }
                // A failed write can leave a partial file, so it is removed before returning null,
                // and the bitmap is recycled on this path too.
                if (!saved) {
                    bmp.recycle();
                    secondPriorityFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
                    return null;
                }
                // Storage is told of the new file only after the stream is closed and the write
                // succeeded.
                secondPriorityFileStorage.notifyFileUpdate(photoId, getSecondaryKey(photoSize), null);
            }
            // When getOutputStream returns null nothing is written, yet the bitmap is still
            // recycled and the path is still requested from storage.
            bmp.recycle();
            return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
        } else {
            // Follows the same steps as the encrypted branch, with the first store as both source
            // and destination.
            if (firstPriorityFileStorage.containFile(photoId, getSecondaryKey(photoSize), null)) {
                return firstPriorityFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
            }
            // Check if the original image cache exists
            if (!firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                return null;
            }
            // Prepare to process the image
            Bitmap bmp = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(firstPriorityFileStorage, photoId, getSecondaryKey(null), photoSize.width, photoSize.height);
            if (bmp == null) {
                return null;
            }
            OutputStream ous = firstPriorityFileStorage.getOutputStream(photoId, getSecondaryKey(photoSize), null);
            if (ous != null) {
                boolean saved = false;
                try {
                    saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, ous);
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    SimpleMethodUtils.closeAutoCloseable(ous);
                }
                if (!saved) {
                    bmp.recycle();
                    firstPriorityFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
                    return null;
                }
                firstPriorityFileStorage.notifyFileUpdate(photoId, getSecondaryKey(photoSize), null);
            }
            bmp.recycle();
            return firstPriorityFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
        }
    }

    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize) {
        // Only encrypted beans have the second store of plain working copies, so for plain beans
        // this does nothing. A null or unchecked size removes the copied original under key "0".
        if (secondPriorityFileStorage != null) {
            secondPriorityFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
        }
    }

    @Override
    public void clearAllCache() {
        // Calls the id-only removeFile on each store that exists, unlike the other removals, which
        // also pass a secondary key.
        firstPriorityFileStorage.removeFile(photoId);
        if (secondPriorityFileStorage != null) {
            secondPriorityFileStorage.removeFile(photoId);
        }
    }

    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        // Returns null rather than throwing, unlike both write methods below, which always throw
        // NotSupportedException.
        return null;
    }

    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Override
    public boolean writeOriginalPhotoData(Bitmap originalBmp, @NonNull Bitmap.CompressFormat compressFormat, int quality) throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly. Enums are written as their ids,
        // so fileIdType and photoIdScheme must be non-null; the storages are not written and are
        // recreated on read.
        dest.writeString(originPhotoId);
        dest.writeString(standardUrl);
        dest.writeString(fileId);
        dest.writeInt(fileIdType.getId());
        dest.writeInt(photoIdScheme.getId());
        dest.writeString(photoId);
        dest.writeParcelable(photoSize, flags);
        dest.writeParcelable(rawPhotoSize, flags);
        dest.writeString(photoExt);
        dest.writeInt(encrypt ? 1 : 0);
    }

    private RemotePhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.standardUrl = in.readString();
        this.fileId = in.readString();
        // Ids are mapped back through the enum lookups. The PhotoSize class loader is passed so
        // the nested Parcelables can be instantiated.
        this.fileIdType = FileIdType.ofFileIdType(in.readInt());
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        this.rawPhotoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        this.photoExt = in.readString();
        this.encrypt = in.readInt() == 1;
        // Duplicates the builder constructor's storage setup, so both must change together.
        StorageService service = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        if (encrypt) {
            optionBuilder.setModuleName("InternalPhoto")
                    .setEncrypt(true)
                    .setUserIsolation(false)
                    .setUserVisible(false)
                    .setMaxInternalCacheSize(20971520L)
                    .setMaxExternalCacheSize(41943040L);
            // Create a storage for internal picture caches
            firstPriorityFileStorage = service.createExFileStorage(optionBuilder.build());
            optionBuilder.setModuleName("ExternalPhoto")
                    .setEncrypt(false)
                    .setUserIsolation(false)
                    .setUserVisible(false)
                    .setMaxInternalCacheSize(20971520L)
                    .setMaxExternalCacheSize(41943040L);
            // Create storage for extended image caching
            secondPriorityFileStorage = service.createExFileStorage(optionBuilder.build());
        } else {
            optionBuilder.setModuleName("ExternalPhoto")
                    .setEncrypt(false)
                    .setUserIsolation(false)
                    .setUserVisible(false)
                    .setMaxInternalCacheSize(20971520L)
                    .setMaxExternalCacheSize(41943040L);
            // Create storage for extended image caching
            firstPriorityFileStorage = service.createExFileStorage(optionBuilder.build());
            secondPriorityFileStorage = null;
        }
    }

    /**
     * Mutable builder whose public fields can also be set directly. Nothing is validated, and each
     * build call creates a new bean that requests its own storages from StorageService.
     */
    public static class Builder {

        public String originPhotoId;

        public String standardUrl;

        public String fileId;

        public FileIdType fileIdType;

        public ExPhenixSchemeType photoIdScheme;

        public String photoId;

        public PhotoSize photoSize;

        public PhotoSize rawPhotoSize;

        public String photoExt;

        public boolean encrypt;

        public Builder setOriginPhotoId(String originPhotoId) {
            this.originPhotoId = originPhotoId;
            return this;
        }

        public Builder setStandardUrl(String standardUrl) {
            this.standardUrl = standardUrl;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setFileIdType(FileIdType fileIdType) {
            this.fileIdType = fileIdType;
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

        public Builder setRawPhotoSize(PhotoSize rawPhotoSize) {
            this.rawPhotoSize = rawPhotoSize;
            return this;
        }

        public Builder setPhotoExt(String photoExt) {
            this.photoExt = photoExt;
            return this;
        }

        /**
         * Decides the storage layout chosen in the constructor: one plain store when false, or an
         * encrypted original store plus plain copies when true.
         */
        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public RemotePhotoIdBean build() {
            return new RemotePhotoIdBean(this);
        }
    }
}
