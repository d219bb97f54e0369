/*
 * Deprecated contract for sending requests and uploading files. The sendRequest overloads differ
 * only in which values the caller supplies: in ApiServiceImpl each fills in defaults and ends in
 * the overload taking headers, which returns the executor it started. doRequest and
 * doRequestCompat start an executor that is already configured, and a network proxy can take over
 * dispatch. createRequestApi builds interface proxies, and uploads report through an AusCallback.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.network.callback.ApiCallback;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusCallback;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusFileInfo;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

@Deprecated
public interface ApiService {

    /**
     * The returned executor is the caller's handle for cancelling the request; ApiServiceImpl
     * defaults the request code to 0.
     */
    public <T extends BaseOutDo> ApiExecutor sendRequest(BaseRequest request, ApiCallback apiCallback,
                                                         Class<T> classOfT, Object... clientContext);

    /**
     * @param apiName 如：mtop.qfenxiao.merchant.detail
     * @param version 如：1.0
     * @param params  转成 JSON 后按字段展开为请求参数
     */
    public <T extends BaseOutDo> ApiExecutor sendRequest(String apiName, String version, ApiCallback apiCallback,
                                                         Object params, Class<T> classOfT, Object... clientContext);

    /**
     * Unlike the Object overload, params is used as given, including null.
     */
    public <T extends BaseOutDo> ApiExecutor sendRequest(String apiName, String version, ApiCallback apiCallback,
                                                         Map<String, Object> params, Class<T> classOfT, Object... clientContext);

    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, String apiName, String version,
                                                         ApiCallback apiCallback, Map<String, Object> params, Class<T> classOfT,
                                                         Object... clientContext);

    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request,
                                                         ApiCallback apiCallback, Class<T> classOfT, Object... clientContext);

    public <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request,
                                                         ApiCallback apiCallback, Map<String, Object> params, Class<T> classOfT,
                                                         Object... clientContext);

    <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request, ApiCallback apiCallback,
                                                  Map<String, Object> params, Class<T> classOfT, boolean useWua, Object... clientContext);

    <T extends BaseOutDo> ApiExecutor sendRequest(int requestCode, BaseRequest request, ApiCallback apiCallback,
                                                  Map<String, Object> params, Class<T> classOfT, boolean useWua, Map<String, String> requestHeaders, Object... clientContext);

    /**
     * Takes parameters already converted to strings; doRequestCompat accepts arbitrary values and
     * converts them first.
     */
    public void doRequest(BaseRequest baseRequest, Map<String, String> params, ApiExecutor apiExecutor);

    void doRequestCompat(BaseRequest baseRequest, Map<String, Object> params, ApiExecutor apiExecutor);

    /**
     * In ApiServiceImpl a non-null proxy receives each request instead of doRequestCompat, and
     * null restores direct dispatch.
     */
    public void setNetworkProxy(NetworkProxy proxy);

    /**
     * Returns a dynamic proxy of the given interface, or null in ApiServiceImpl if one cannot be
     * built.
     */
    public <T> T createRequestApi(Class<T> clazz);

    /**
     * In ApiServiceImpl bizType, filePath and fileType must all be non-empty.
     */
    void uploadFileByAus(@NonNull AusFileInfo ausFileInfo, @NonNull AusCallback callback);

    /**
     * 取消文件上传
     * 在主线程 调用
     */
    @MainThread
    boolean cancelUploadFile(@NonNull AusFileInfo ausFileInfo);
}
