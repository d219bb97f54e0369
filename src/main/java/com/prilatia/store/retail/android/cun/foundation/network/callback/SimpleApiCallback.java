package com.prilatia.store.retail.android.cun.foundation.network.callback;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.network.ApiExecutor;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;

/**
 * Simple api callback
 */
public class SimpleApiCallback implements ApiSuccessCallback, ApiFailureCallback, ApiPrepareCallback {

    /**
     * No-op defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onFailure(int requestId, ResponseMessage errorInfo) {
        //do nothing, just for easy use
    }

    /**
     * A no-op, so success is silently dropped unless overridden.
     */
    @Override
    public void onSuccess(int requestId, @NonNull Object resultObject, Object... passBy) {
        //do nothing, just for easy use
    }

    /**
     * No-op; nothing is prepared unless a subclass overrides this.
     */
    @Override
    public void prepare(int requestId, ApiExecutor executor) {
        //do nothing, just for easy use
    }
}
