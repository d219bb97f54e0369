package com.prilatia.store.retail.android.cun.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;

import java.io.InputStream;

/**
 * 用于图片的Cache的多种key的一个管理接口
 */
public interface IPhotoIdBean extends Parcelable {
    /**
     * Suffix for a photo whose extension cannot be determined.
     */
    String UNKNOW_PHOTO_EXT = ".unknow";

    /**
     * @return 返回之前传进来的原始photoId
     */
    @NonNull
    String getOriginPhotoId();

    /**
     * 在上传后返回对应服务器的FileId
     * @return 上传服务器的FileId
     * @throws NotSupportedException 不支持时抛出
     */
    String getFileId() throws NotSupportedException;

    /**
     * 在上传后返回上传的fileIdType
     * @return 上传FileId的类型
     * @throws NotSupportedException 不支持时抛出
     */
    @NonNull FileIdType getFileIdType() throws NotSupportedException;

    /**
     * 返回photoId进行各种判断的类型
     * @return ExPhenixSchemeType
     */
    @NonNull
    ExPhenixSchemeType getPhotoIdScheme();

    /**
     * 原始获取到的ID
     * @return photoId
     */
    @NonNull
    @Deprecated
    String getPhotoId();

    /**
     * MemoryCache的Key
     * @return MemoryCache中的key
     */
    @NonNull
    String getMemCacheKey();

    /**
     * DiskCache的Key
     * @return DiskCache中的key
     */
    @NonNull
    Pair<String, Integer> getDiskCacheKey();

    /**
     * photo的size
     * @return PhotoSize
     * @throws NotSupportedException 不支持时抛出
     */
    @Nullable
    PhotoSize getPhotoSize() throws NotSupportedException;

    /**
     * 如果不需要CompressFormat和quality自行调用此接口
     * @param inputStream inputStream不需要关闭及recycle
     * @throws NotSupportedException 不支持时抛出
     */
    boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException;

    /**
     * 写入文件
     * @param bitmap 内部不会recycle
     * @throws NotSupportedException 不支持时抛出
     */
    boolean writeOriginalPhotoData(@Nullable Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException;

    /**
     * 如果不需要CompressFormat和quality自行调用此接口,用完后 关闭及recycle
     * @return InputStream or null
     * @throws NotSupportedException 不支持时抛出
     */
    @Nullable
    InputStream readOriginalPhotoData() throws NotSupportedException;

    /**
     * @param photoSize if is null or not an actual size, return the origin file;
     * @return real file path
     * @throws NotSupportedException 不支持时抛出
     */
    @Nullable
    @WorkerThread
    String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException;

    /**
     * Removes temporary copies made for the given size by getPhotoFullPathInExFileDir; a no-op
     * where nothing is copied.
     */
    void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize);

    /**
     * Removes every stored file belonging to this photo, original included.
     */
    void clearAllCache();
}
