/*
 * Callback handed the request id and an ApiExecutor; unlike the success and failure callbacks, it
 * carries no threading annotation.
 */
package com.prilatia.store.retail.android.cun.foundation.network.callback;

import com.prilatia.store.retail.android.cun.foundation.network.ApiExecutor;

/**
 * Api on prepared callback
 */
public interface ApiPrepareCallback extends ApiCallback {
    void prepare(int requestId, ApiExecutor executor);
}
