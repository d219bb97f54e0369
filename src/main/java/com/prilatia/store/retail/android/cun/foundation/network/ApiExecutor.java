/*
 * Abstract runnable for one request. ApiServiceImpl sets its request code and headers, then its
 * request and string parameters, and runs it on a thread pool; cancel and getOriResponse act on it
 * afterwards.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiCallback;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class ApiExecutor implements Runnable {

    public abstract void setRequest(BaseRequest request);

    public abstract void setApiCallback(ApiCallback apiCallback);

    public abstract void setDynamicParam(Map<String, String> param);

    public abstract void setRequestCode(int requestCode);

    public abstract ApiCallback getApiCallback();

    public abstract void cancel();

    public abstract MtopResponse getOriResponse();

    public abstract void setRequestHeaders(Map<String, String> headers);

}
