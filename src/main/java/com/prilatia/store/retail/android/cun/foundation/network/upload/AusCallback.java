package com.prilatia.store.retail.android.cun.foundation.network.upload;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * 文件上传回调
 */
public interface AusCallback {


    /**
     * 文件上传等待回调,文件上传请求未开始，等待香茶线程池中
     *
     * @param fileInfo 文件信息
     */
    void onWait(@NonNull AusFileInfo fileInfo);

    /**
     * 文件上传开始回调,文件上传请求已经开始，等待服务器返回文件标识信息
     *
     * @param fileInfo 文件信息
     */
    void onStart(@NonNull AusFileInfo fileInfo);

    /**
     * 文件上传进度回调
     *
     * @param fileInfo 文件信息
     */
    void onProgress(@NonNull AusFileInfo fileInfo, @IntRange(from = 0, to = 100) int value);

    /**
     * 文件上传成功回调
     *
     * @param fileInfo 文件信息
     */
    void onSuccess(@NonNull AusFileInfo fileInfo, @NonNull AusResultModel result);

    /**
     * 文件上传失败回调
     *
     * @param fileInfo 文件信息
     */
    void onFailure(@NonNull AusFileInfo fileInfo, String retCode, String subCode, String message);

    /**
     * 文件上传暂停回调
     *
     * @param fileInfo 文件信息
     */
    void onPause(@NonNull AusFileInfo fileInfo);

    /**
     * 文件上传继续回调
     *
     * @param fileInfo 文件信息
     */
    void onResume(@NonNull AusFileInfo fileInfo);

    /**
     * 文件上传取消回调
     *
     * @param fileInfo 文件信息
     */
    void onCancel(@NonNull AusFileInfo fileInfo);
}
