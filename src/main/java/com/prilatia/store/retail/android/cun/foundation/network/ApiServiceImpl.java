/*
 * Implements the request and upload service as a singleton router service. Every sendRequest
 * overload fills in defaults and reaches the overload with headers. That overload creates a
 * MtopApiExecutor, configures it and hands it to the network proxy if one is set, or else to
 * doRequestCompat, which stringifies the parameters before doRequest submits the executor to the
 * thread pool. Uploads are validated and then moved to the main thread, where each AusFileInfo is
 * mapped to its task and callback before the upload starts with this object as listener. Listener
 * events find the callback through the task's file info, and terminal events drop the entry.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sankuai.waimai.router.annotation.RouterService;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiCallback;
import com.prilatia.store.retail.android.cun.foundation.network.model.AusUploaderTaskImpl;
import com.prilatia.store.retail.android.cun.foundation.network.proxy.NetworkInvocationHandler;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusCallback;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusFileInfo;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusResultModel;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

@RouterService(interfaces = ApiService.class, singleton = true)
public class ApiServiceImpl implements ApiService, ITaskListener {

    /**
     * Shared by every proxy that createRequestApi returns, so all their method calls go through
     * this one handler.
     */
    public static NetworkInvocationHandler handler = new NetworkInvocationHandler();
    public static final String TAG = "ApiService";

    /**
     * Pairs each pending upload's file info with its task and callback. It is a plain HashMap, and
     * every access in this class runs on the main thread: uploads are posted there, cancel refuses
     * other threads, and listener events come through the main handler. Uploading an equal
     * AusFileInfo again replaces the earlier entry.
     */
    private final Map<AusFileInfo, Pair<IUploaderTask, AusCallback>> ausUploadCallback = new HashMap<>();
    /**
     * When set, it takes over dispatch of every request built by sendRequest.
     */
    public NetworkProxy networkProxy;
    @Nullable
    private IUploaderManager ausUploaderManager;

    public ApiServiceImpl() {
    }

    @Override
    public <T> T createRequestApi(Class<T> clazz) {
        try {
            // The proxy implements only clazz. If creation throws, for example because clazz is
            // not an interface, the trace is printed and null is returned.
            return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(BaseRequest request, ApiCallback apiCallback,
                                                         Class<T> classOfT, Object... clientContext) {
        return sendRequest(0, request, apiCallback, classOfT, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(String apiName, String version, ApiCallback apiCallback,
                                                         Map<String, Object> params, Class<T> classOfT, Object... clientContext) {
        return sendRequest(0, apiName, version, apiCallback, params, classOfT, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(String apiName, String version, ApiCallback apiCallback,
                                                         Object params, Class<T> classOfT, Object... clientContext) {
        // A null params yields an empty map here rather than null, so later steps send no
        // parameters instead of a null parameter map.
        Map<String, Object> mapParams = new HashMap<String, Object>();
        if (params != null) {
            // params must convert to a JSONObject, such as a bean or a map, and each top-level
            // field becomes one entry. For example, {name:"a", size:2} gives name to "a" and size
            // to 2, which doRequestCompat later sends as "a" and "2".
            JSONObject json = (JSONObject) JSON.toJSON(params);
            if (json != null) {
                for (String name : json.keySet()) {
                    mapParams.put(name, json.get(name));
                }
            }
        }
        return sendRequest(0, apiName, version, apiCallback, mapParams, classOfT, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request, ApiCallback apiCallback,
                                                         Class<T> classOfT, Object... clientContext) {
        return sendRequest(requestCode, request, apiCallback, null, classOfT, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, String apiName, String version, ApiCallback apiCallback,
                                                         Map<String, Object> params, Class<T> classOfT, Object... clientContext) {
        // Only the API name and version are set on the new request.
        BaseRequest request = new BaseRequest();
        request.API_NAME = apiName;
        request.VERSION = version;
        return sendRequest(requestCode, request, apiCallback, params, classOfT, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request, ApiCallback apiCallback,
                                                         Map<String, Object> params, Class<T> classOfT, Object... clientContext) {
        return sendRequest(requestCode, request, apiCallback, params, classOfT, false, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request, ApiCallback apiCallback,
                                                         Map<String, Object> params, Class<T> classOfT, boolean useWua, Object... clientContext) {
        return sendRequest(requestCode, request, apiCallback, params, classOfT, useWua, null, clientContext);
    }

    @Override
    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request, ApiCallback apiCallback,
                                                         Map<String, Object> params, Class<T> classOfT, boolean useWua, Map<String, String> requestHeaders, Object... clientContext) {
        // A null request fails here, before any executor exists, so the callback is never called.
        if (request == null) {
            throw new RuntimeException("no request!");
        }
        ApiExecutor apiExecutor;
        // A new executor is created for each call and returned, so the caller can cancel it or
        // read its raw response.
        apiExecutor = new MtopApiExecutor<>(apiCallback, classOfT, clientContext);
        apiExecutor.setRequestCode(requestCode);
        ((MtopApiExecutor) apiExecutor).useWua(useWua);
        if (requestHeaders != null) {
            apiExecutor.setRequestHeaders(requestHeaders);
        }

        // The proxy gets the untransformed Object params and this executor, and it must start the
        // executor itself; this method does not submit it in that branch.
        if (networkProxy != null) {
            networkProxy.handleRequest(request, params, apiExecutor);
        } else {
            doRequestCompat(request, params, apiExecutor);
        }
        return apiExecutor;
    }

    @Override
    public void doRequest(BaseRequest baseRequest, Map<String, String> params, ApiExecutor apiExecutor) {
        // A null executor throws instead of being submitted.
        if (apiExecutor == null) {
            throw new RuntimeException("apiExecutor is null!");
        }
        // Request and parameters are set before execute, because a pool thread may run the
        // executor as soon as it is submitted.
        apiExecutor.setRequest(baseRequest);
        apiExecutor.setDynamicParam(params);
        // Returns at once, while the request completes on a pool thread.
        ThreadPool.getInstance().getPool().execute(apiExecutor);
    }

    /**
     * 把参数值转成字符串，非 String 的值序列化为 JSON，空值丢弃
     */
    public void doRequestCompat(BaseRequest baseRequest, Map<String, Object> params, ApiExecutor apiExecutor) {
        // Null params stay null for doRequest. For example, {a:"x", b:5, c:null, d:["p"]} becomes
        // a to "x", b to "5" and d to ["p"] as JSON text, and c is dropped.
        Map<String, String> formParams = null;
        if (params != null) {
            formParams = new HashMap<String, String>();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        formParams.put(key, value.toString());
                    } else {
                        formParams.put(key, JSON.toJSONString(value));
                    }
                }
            }
        }
        doRequest(baseRequest, formParams, apiExecutor);
    }

    @Override
    public void setNetworkProxy(NetworkProxy proxy) {
        this.networkProxy = proxy;
    }

    private void initAusUploadManager() {
        if (ausUploaderManager == null) {
            // Both callers run on the main thread, so this check and assignment run there too.
            ausUploaderManager = UploaderCreator.get();
        }
    }

    @Override
    public void uploadFileByAus(@NonNull final AusFileInfo ausFileInfo, @NonNull final AusCallback callback) {
        // All three fields must be non-empty. In debug builds a violation throws; otherwise it is
        // only logged, and the callback is never called.
        if (TextUtils.isEmpty(ausFileInfo.getBizType()) || TextUtils.isEmpty(ausFileInfo.getFilePath())
                || TextUtils.isEmpty(ausFileInfo.getFileType())) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException(
                        "the set legal bizType, filePath and fileType, the bizType is " + ausFileInfo.getBizType() + ", the filePath is "
                                + ausFileInfo.getFilePath() + ", the fileType is " + ausFileInfo.getFileType());
            } else {
                Logger.e(TAG, "the set legal bizType, filePath and fileType, the bizType is " + ausFileInfo.getBizType()
                        + ", the filePath is " + ausFileInfo.getFilePath() + ", the fileType is " + ausFileInfo.getFileType());
            }
        } else {
            // Posted to the main thread so that the map and the uploader are only touched there,
            // whatever thread the caller is on.
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    uploadFileByAusInternal(ausFileInfo, callback);
                }
            });
        }
    }

    @MainThread
    private void uploadFileByAusInternal(@NonNull AusFileInfo ausFileInfo, @NonNull AusCallback callback) {
        initAusUploadManager();
        // Without an uploader manager the upload is dropped and the callback hears nothing.
        if (ausUploaderManager != null) {
            IUploaderTask task = new AusUploaderTaskImpl(ausFileInfo);
            // Registered before uploadAsync so that the first listener event can already find the
            // callback.
            ausUploadCallback.put(ausFileInfo, new Pair<IUploaderTask, AusCallback>(task, callback));
            // This object is the listener, and its events arrive through the main handler, which
            // keeps map access on the main thread.
            ausUploaderManager.uploadAsync(task, this, ThreadPool.getInstance().getMainHandler());
        }
    }

    @Override
    public boolean cancelUploadFile(@NonNull AusFileInfo ausFileInfo) {
        // Off the main thread nothing is cancelled and false is returned.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Logger.d(TAG, "plz invoke in main thread");
            return false;
        }

        initAusUploadManager();
        final Pair<IUploaderTask, AusCallback> pair = ausUploadCallback.get(ausFileInfo);
        // No entry means the upload was never registered here or has already ended.
        if (pair == null) {
            ausUploadCallback.remove(ausFileInfo);
            return false;
        }

        if (pair.first != null && ausUploaderManager != null) {
            final AusCallback callback = pair.second;
            if (callback != null) {
                // onCancel is posted, so it runs after this method returns.
                ThreadPool.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel(ausFileInfo);
                    }
                });
            }
            // The entry is removed before cancelAsync, so a later onCancel listener event finds no
            // callback and does not report the cancel a second time.
            ausUploadCallback.remove(ausFileInfo);
            ausUploaderManager.cancelAsync(pair.first);
            return true;
        }
        // Without a task or an uploader manager the entry is dropped and false is returned.
        ausUploadCallback.remove(ausFileInfo);
        return false;
    }

    /**
     * Returns null for tasks that are not AusUploaderTaskImpl. It returns a pair with a null
     * callback when the file info has no entry, for example after cancelUploadFile removed it.
     */
    @Nullable
    private Pair<AusFileInfo, AusCallback> getAusCallback(IUploaderTask task) {
        Pair<AusFileInfo, AusCallback> result = null;
        if (task instanceof AusUploaderTaskImpl) {
            AusFileInfo ausFileInfo = ((AusUploaderTaskImpl) task).getFileInfo();
            Pair<IUploaderTask, AusCallback> pair = ausUploadCallback.get(ausFileInfo);
            result = new Pair<AusFileInfo, AusCallback>(ausFileInfo, pair == null ? null : pair.second);
        }
        return result;
    }

    /**
     * Wait, start, resume, pause and progress events are not terminal, so they keep the map entry.
     */
    @Override
    public void onWait(IUploaderTask iUploaderTask) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null && pair.second != null) {
            pair.second.onWait(pair.first);
        }
    }

    @Override
    public void onStart(IUploaderTask iUploaderTask) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null && pair.second != null) {
            pair.second.onStart(pair.first);
        }
    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null && pair.second != null) {
            pair.second.onResume(pair.first);
        }
    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null && pair.second != null) {
            pair.second.onPause(pair.first);
        }
    }

    @Override
    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null) {
            if (pair.second != null) {
                // A success without a result object is reported to the callback as a cancel.
                if (iTaskResult == null || iTaskResult.getResult() == null) {
                    pair.second.onCancel(pair.first);
                } else {
                    // The model carries the file URL, the business result and the whole result
                    // from the uploader.
                    AusResultModel.Builder builder = new AusResultModel.Builder();
                    builder.setFileUrl(iTaskResult.getFileUrl()).setBizResult(iTaskResult.getBizResult()).setEntireResult(iTaskResult.getResult());
                    pair.second.onSuccess(pair.first, builder.build());
                }
            }
            // Success, failure and cancel are terminal, so each one removes the entry, even when
            // no callback was registered.
            ausUploadCallback.remove(pair.first);
        }
    }

    @Override
    public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null) {
            if (pair.second != null) {
                // The uploader's error code, subcode and message are passed on unchanged.
                pair.second.onFailure(pair.first, taskError.code, taskError.subcode, taskError.info);
            }
            ausUploadCallback.remove(pair.first);
        }
    }

    @Override
    public void onCancel(IUploaderTask iUploaderTask) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null) {
            if (pair.second != null) {
                pair.second.onCancel(pair.first);
            }
            ausUploadCallback.remove(pair.first);
        }
    }

    @Override
    public void onProgress(IUploaderTask iUploaderTask, int i) {
        Pair<AusFileInfo, AusCallback> pair = getAusCallback(iUploaderTask);
        if (pair != null && pair.first != null && pair.second != null) {
            pair.second.onProgress(pair.first, i);
        }
    }
}
