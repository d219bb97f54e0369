/*
 * Generic main-thread callback that reports either a success value or an error code with its
 * message.
 */
package com.prilatia.store.retail.android.cun.foundation.media.callback;

import androidx.annotation.MainThread;

@MainThread
public interface ResultCallback<T> {
    @MainThread
    void onSuccess(T result);

    @MainThread
    void onFailure(int errCode, String errMsg);
}
