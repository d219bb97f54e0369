/*
 * Success callback meant for the main thread, given the request id, a non-null result object and
 * any extra values passed along.
 */
package com.prilatia.store.retail.android.cun.foundation.network.callback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * On success callback 
 */
public interface ApiSuccessCallback extends ApiCallback {

    @MainThread
    void onSuccess(int requestId, @NonNull Object resultObject, Object... passBy);
}
