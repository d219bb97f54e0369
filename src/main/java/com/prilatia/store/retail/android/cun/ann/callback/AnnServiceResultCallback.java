package com.prilatia.store.retail.android.cun.ann.callback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * Description: 公告服务执行回调
 */
public interface AnnServiceResultCallback<T> {

    /**
     * 服务执行成功
     */
    @MainThread
    void onAnnServiceSuccess(@NonNull T t);

    /**
     * 服务执行失败
     */
    @MainThread
    void onAnnServiceFailure(String message);

}
