package com.prilatia.store.retail.android.cun.foundation.media;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.callback.PreviewFileResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;

/**
 * 通用文件对接服务类
 */
@Deprecated
public interface FileMediaService {

    /**
     * 预览文件对外接口，内部进行异步分文件类型处理。
     *
     * @param context    Context
     * @param src        预览文件的远程地址
     * @param fileName   预览文件全名（含后缀名）
     * @param fileId     文件的mediaId
     * @param fileIdType 文件的type,可不传
     * @param fileSize   文件的大小
     * @param callback   文件预览结构返回的结果回调
     */
    void previewFile(@NonNull Context context, @Nullable String src, @NonNull String fileName, @NonNull String fileId, @Nullable FileIdType fileIdType, long fileSize,
            @Nullable PreviewFileResultCallback callback);

    /**
     * 预览文件对外接口，内部进行异步分文件类型处理。
     *
     * @param context    Context
     * @param src        预览文件的远程地址
     * @param name       预览文件显示名
     * @param extension  预览文件文件后缀名
     * @param fileId     文件的mediaId
     * @param fileIdType 文件的type
     * @param fileSize   文件的大小
     * @param callback   文件预览结构返回的结果回调
     */
    void previewFile(@NonNull Context context, @Nullable String src, @NonNull String name, @NonNull String extension, @NonNull String fileId,
            @Nullable FileIdType fileIdType, long fileSize, @Nullable PreviewFileResultCallback callback);
}
