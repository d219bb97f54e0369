package com.prilatia.store.retail.android.cun.foundation.media.callback;

import androidx.annotation.MainThread;

@MainThread
public interface ResultCallback<T> {
    /**
     * Despite the parameter name, the payload type is whatever T the caller picked.
     */
    @MainThread
    void onSuccess(T photoIds);

    @MainThread
    void onFailure(int errCode, String errMsg);
}
