/*
 * Failure half of the API callback set: it gets the request id and the error details, and is
 * marked to run on the main thread.
 */
package com.prilatia.store.retail.android.cun.foundation.network.callback;

import androidx.annotation.MainThread;

import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;

/**
 * On failure callback 
 */
public interface ApiFailureCallback extends ApiCallback {

    @MainThread
    void onFailure(int requestId, ResponseMessage errorInfo);
}
