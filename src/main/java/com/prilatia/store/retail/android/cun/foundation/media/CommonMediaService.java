/*
 * Contract for turning OSS file ids into access links, either one at a time or in batch, with
 * results delivered through a ResultCallback rather than returned.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;

import java.util.List;

/**
 * Deprecated as a whole; CommonMediaServiceImpl is its router-registered implementation.
 */
@Deprecated
public interface CommonMediaService {
    /**
     * 获取私密文件链接
     *
     * @param fileId         文件oss Url
     * @param resultCallback 获取结果的回调
     */
    void generateOssFileLink(@NonNull String fileId, @NonNull ResultCallback<String> resultCallback);

    /**
     * 批量获取OSS文件链接
     *
     * @param fileIdList
     * @param resultCallback
     */
    void generateGroupOssFileLink(@NonNull List<String> fileIdList, @NonNull ResultCallback<List<Pair<String, String>>> resultCallback);
}
