/*
 * Performs one blocking MTOP call on a pool thread and reports to an ApiCallback on the main
 * thread. run walks an optional dependency chain first, then calls prepare, execute and
 * executeOver. execute stores the raw MtopResponse and the body, decoded into clazz when one is
 * given and kept as bytes otherwise. sendToTarget posts to a main-looper Handler, which decides
 * success with isSuccess and calls whichever success or failure callback interface apiCallback
 * implements. Executors linked by depend share one Status, so cancelling one cancels the chain.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiCallback;
import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiFailureCallback;
import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiPrepareCallback;
import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiSuccessCallback;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopApiExecutor<Response extends BaseOutDo> extends ApiExecutor {

    public boolean isRoot = true;
    /**
     * When set, execute calls useWua on the business before sending.
     */
    public boolean useWua;
    public Status status = new Status();

    public MtopApiExecutor dependency;
    public MtopRequest mtopRequest;
    public MtopResponse oriResponse;
    public Object response;
    public Class<Response> clazz;
    /**
     * Built only on failure, from oriResponse or copied from a failed dependency.
     */
    public ResponseMessage responseMessage;
    public BaseRequest request;
    public Map<String, String> dynamicParam;
    public Map<String, String> requestHeaders;
    /**
     * Passed back unchanged to every callback, so a caller can tell its requests apart.
     */
    public int requestCode;
    public ApiCallback apiCallback;
    /**
     * Extra values handed to onSuccess along with the response.
     */
    public Object[] params;

    public MtopApiExecutor(ApiCallback apiCallback, Class<Response> clazz, Object... params) {
        this.apiCallback = apiCallback;
        this.clazz = clazz;
        this.params = params;
    }

    public void useWua(boolean useWua) {
        this.useWua = useWua;
    }

    @Override
    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public ResponseMessage getResponseMessage() {
        return responseMessage;
    }

    public boolean isSuccess() {
        if (oriResponse == null) {
            return false;
        }
        if (oriResponse.isApiSuccess()) {
            // With a response class, success also needs a decoded BaseOutDo whose data is not
            // null; with clazz null the body stays raw bytes and API success alone counts. E.g. an
            // API success with an empty body and clazz set is reported as a failure.
            if (clazz != null && !(response instanceof BaseOutDo && ((BaseOutDo) response).getData() != null)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ApiCallback getApiCallback() {
        return apiCallback;
    }

    @Override
    public void setApiCallback(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public MtopResponse getOriResponse() {
        return oriResponse;
    }

    /**
     * Sets the shared flag so every executor in the chain stops at its next check; one already
     * inside its network call finishes it but delivers nothing.
     */
    @Override
    public void cancel() {
        status.isCancel = true;
        ThreadPool.getInstance().getPool().remove(this);
    }

    @Override
    public void setDynamicParam(Map<String, String> dynamicParam) {
        this.dynamicParam = dynamicParam;
    }

    @Override public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isCancel() {
        return status.isCancel;
    }

    public final void sendToTarget() {
        if (isCancel()) {
            return;
        }

        if (apiCallback == null) {
            return;
        }

        // A Handler on the main looper makes callbacks run on the UI thread; isSuccess is
        // evaluated there, after execute has stored its results.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isSuccess()) {
                    if (apiCallback instanceof ApiSuccessCallback) {
                        try {
                            ((ApiSuccessCallback) apiCallback).onSuccess(requestCode, response, params);
                        } catch (Exception e) {
                            // Exceptions from the callback are logged and swallowed so they do not
                            // propagate out of the main-thread handler.
                            Logger.e("ApiService", "success callback exception", e);
                        }
                    }
                } else {
                    // oriResponse is null when execute returned early (cancel, null request) or
                    // when a failed dependency's result was copied; the existing message is kept
                    // in those cases, or a codeless one (the common error text) when there is none.
                    if (oriResponse != null) {
                        responseMessage = new MtopResponseMessage(oriResponse.getRetCode(), oriResponse.getRetMsg());
                    } else if (responseMessage == null) {
                        responseMessage = new MtopResponseMessage(null, null);
                    }

                    if (apiCallback instanceof ApiFailureCallback) {
                        try {
                            ((ApiFailureCallback) apiCallback).onFailure(requestCode, responseMessage);
                        } catch (Throwable e) {
                            Logger.e("ApiService", "failure callback exception.", e);
                        }
                    }
                }
            }
        };

        // The empty message only triggers handleMessage; all state is read from this executor.
        handler.sendEmptyMessage(0);

    }

    /**
     * 拷贝result
     *
     * @param param 参数
     */
    public final void copyResult(MtopApiExecutor<Response> param) {
        // oriResponse is not copied, so this executor's isSuccess stays false and the dependency's
        // message is what gets delivered.
        response = param.response;
        responseMessage = param.responseMessage;
    }

    public Map<String, String> getDynamicParam() {
        return dynamicParam;
    }

    public final Bundle getBundle() {
        return status.bundle;
    }

    public void prepare() {
        // Posted and not awaited: execute starts right away on the pool thread, so the prepare
        // callback may run before, during or after the network call.
        if (apiCallback instanceof ApiPrepareCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((ApiPrepareCallback) apiCallback).prepare(requestCode, MtopApiExecutor.this);
                    } catch (Throwable e) {
                        Logger.e("ApiService", "prepare callback exception.", e);
                    }
                }
            });
        }
    }

    public MethodEnum httpMethod() {
        return MethodEnum.POST;
    }

    /**
     * Returns the dependency so chains read a.depend(b).depend(c), running c, then b, then a; the
     * shared Status links their cancellation and Bundle.
     */
    public MtopApiExecutor depend(MtopApiExecutor dependency) {
        dependency.status = this.status;
        dependency.isRoot = false;
        this.dependency = dependency;
        return dependency;
    }

    @Override public void run() {
        // The dependency runs on this same thread, before this executor's own request.
        if (dependency != null) {
            if (isCancel()) {
                return;
            }
            dependency.run();
            if (isCancel()) {
                return;
            }
            // Only the root delivers a copied failure, so the root's callback hears the first
            // failure exactly once.
            if (!dependency.isSuccess()) {
                copyResult(dependency);
                if (isRoot) {
                    sendToTarget();
                }
                return;
            }
        }
        if (isCancel()) {
            return;
        }
        prepare();
        execute();
        if (isCancel()) {
            return;
        }
        executeOver();
        // Delivered even when this executor is not the root, so a dependency with its own callback
        // is reported too.
        sendToTarget();
    }

    public void executeOver() {
    }

    public final void execute() {
        if (isCancel()) {
            return;
        }

        // With no request, oriResponse stays null and run still delivers a codeless failure, whose
        // message is errorCommon.
        if (request == null) {
            return;
        }

        Application application = AppContext.getApplication();

        Mtop mtop = Mtop.instance(null, application, "");

        MtopBusiness business;
        // Extra key/value pairs are merged into the data params, overwriting fields of the same
        // name, and the data string is rebuilt from the merged map.
        if (dynamicParam != null) {
            MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest(request);
            mtopRequest.dataParams.putAll(dynamicParam);
            mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
            business = MtopBusiness.build(mtop, mtopRequest);
        } else {
            business = MtopBusiness.build(mtop, request);
        }
        if (useWua) {
            business.useWua();
        }

        // Connection timeout is 20 s and socket timeout 10 s; HTTPS is forced only in the online
        // environment.
        business.reqMethod(httpMethod()).setConnectionTimeoutMilliSecond(20000).setSocketTimeoutMilliSecond(10000);
        if (AppContext.isOnlineEnv()) {
            business.protocol(ProtocolEnum.HTTPSECURE);
        }
        // Custom headers are applied only when the map has entries.
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            business.headers(requestHeaders);
        }
        // Keeps the request actually built, including merged params, in the mtopRequest field.
        mtopRequest = business.request;

        final MtopResponse response = business.syncRequest();
        byte[] bytes = response.getBytedata();
        Object result = null;
        if (bytes != null && bytes.length > 0) {
            // Without clazz, the raw body bytes become the response handed to onSuccess.
            result = clazz != null ? MtopConvert.jsonToOutputDO(response.getBytedata(), clazz) : response.getBytedata();
        }

        // Set only after the blocking call returns; an early return from execute leaves both
        // fields as they were.
        oriResponse = response;
        this.response = result;
    }

    public static class Status {
        /**
         * Volatile because cancel runs on other threads while run reads the flag on a pool thread.
         */
        public volatile boolean isCancel = false;

        public Bundle bundle = new Bundle();

        private Status() {
        }
    }
}
