/*
 * Sends one request through the platform ApiService and turns the raw reply into the caller's
 * requested type. execute first checks its input locally and reports -99 for missing params or
 * type, -98 for a blank url or version, and -97 when login is required but the session is invalid;
 * none of these cases reaches the network. Otherwise it builds a BaseRequest and sends it. A byte
 * reply is decoded and delivered to the RequestCallback as a String, a fastjson or org.json
 * JSONObject, or a fastjson-mapped object, and a parse error is reported as -96.
 */
package com.prilatia.store.retail.android.cun.foundation.network.excute;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.BaseRequest;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.android.cun.foundation.network.parser.NetworkRequestParams;
import com.prilatia.store.retail.android.cun.foundation.network.responseMessage.RequestErrorResponseMsg;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.StringUtil;

// mtop请求
public class MtopRequestExecute<T> implements RequestExecute<T> {

    // 请求参数相关
    public NetworkRequestParams params;
    // 返回的数据类型，下层可进行解析
    public Class<T> tClass;

    /**
     * Stores both arguments as given, even null. The fields stay public and reassignable, and
     * execute reads them only when it runs.
     */
    public MtopRequestExecute(NetworkRequestParams params, Class<T> tClass) {
        this.params = params;
        this.tClass = tClass;
    }

    @Override
    public void execute(RequestCallback<T> callback) {
        // Both fields are required, because params drives the request and tClass drives reply
        // parsing. Every failure path checks for a null callback before reporting.
        if (params == null || tClass == null) {
            if (callback != null) {
                callback.onFailure(new RequestErrorResponseMsg("请求参数为空", "-99"));
            }
            return;
        }

        // A blank url or version is rejected here because they become API_NAME and VERSION below.
        if (StringUtil.isBlank(params.url) || StringUtil.isBlank(params.version)) {
            if (callback != null) {
                callback.onFailure(new RequestErrorResponseMsg("url或version不能为空", "-98"));
            }
            return;
        }

        // 校验登录
        if (params.needLogin && !Login.checkSessionValid()) {
            if (callback != null) {
                callback.onFailure(new RequestErrorResponseMsg("检查到未登录,请先登录后重试", "-97"));
            }
            return;
        }

        // Only url, version and needSession go into BaseRequest; the request parameters are passed
        // separately to sendRequest.
        BaseRequest request = new BaseRequest();
        request.API_NAME = params.url;
        request.VERSION = params.version;
        request.NEED_SESSION = params.needSession;

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // The request id is fixed at 0. Each call's anonymous callback captures its own callback
        // and tClass, and that is how the reply reaches the right caller.
        apiService.sendRequest(0, request, new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestId, @NonNull Object resultObject, Object... passBy) {
                // Only a byte-array reply is parsed. new String uses the platform default charset,
                // and tClass is matched by class name; for example, String.class gets the decoded
                // text back unchanged.
                if (resultObject instanceof byte[]) {
                    // 数据解析
                    String resultDataStr = new String((byte[]) resultObject);
                    // 返回结果是String，直接返回
                    if (String.class.getName().equals(tClass.getName())) {
                        if (callback != null) {
                            callback.onSuccess((T) resultDataStr);
                        }
                    } else if (com.alibaba.fastjson.JSONObject.class.getName().equals(tClass.getName())) {
                        // 阿里的JSONObject
                        try {
                            // fastjson parses the text into its own JSONObject; malformed text
                            // throws and is reported as -96.
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultDataStr);
                            if (callback != null) {
                                callback.onSuccess((T) jsonObject);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure(new RequestErrorResponseMsg(e.getMessage(), "-96"));
                            }
                        }
                    } else if (org.json.JSONObject.class.getName().equals(tClass.getName())) {
                        // 系统的JSONObject
                        try {
                            // The org.json constructor throws on text that is not a JSON object,
                            // and the catch turns that into -96.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(resultDataStr);
                            if (callback != null) {
                                callback.onSuccess((T) jsonObject);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure(new RequestErrorResponseMsg(e.getMessage(), "-96"));
                            }
                        }
                    } else {
                        // 其余是自定义的类，需要解析，流程统一走到这里
                        try {
                            // fastjson maps any other type by property name; for example, the text
                            // {"name":"a"} with a class that has a name property yields an
                            // instance whose name is a.
                            T obj = JSON.parseObject(resultDataStr, tClass);
                            if (obj != null) {
                                if (callback != null) {
                                    callback.onSuccess(obj);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure(new RequestErrorResponseMsg(e.getMessage(), "-96"));
                            }

                        }
                    }
                } else {
                    // A reply object that is not a byte array is reported as failure -97 instead
                    // of being parsed.
                    if (callback != null) {
                        callback.onFailure(new RequestErrorResponseMsg("未知错误", "-97"));
                    }
                }
            }

            @Override
            public void onFailure(int requestId, ResponseMessage errorInfo) {
                // Errors from ApiService pass through with their ResponseMessage unchanged, not
                // wrapped in RequestErrorResponseMsg.
                if (callback != null) {
                    callback.onFailure(errorInfo);
                }
            }

        }, params.requestParams, null);

    }
}
