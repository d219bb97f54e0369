/*
 * Reports one file upload's lifecycle to the caller: progress comes as an integer, success as a
 * single URL string, and an error as three strings.
 */
package com.prilatia.store.retail.android.cun.foundation.network.callback;

public interface FileUploadAdapterListener {
    // 开始上传文件
    void onStart();
    // 文件上传进度的回调
    void onProgress(int progress);
    // 文件上传成功
    void onFinish(String url);
    // 文件上传失败
    void onError(String code, String message, String details);
}
