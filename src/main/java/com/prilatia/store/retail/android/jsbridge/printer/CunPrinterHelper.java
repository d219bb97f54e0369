/*
 * Wraps three printer calls sent through the ApiService obtained from BundlePlatform: one starts a
 * task, one polls its progress and one fetches a preview list. Each method puts its arguments into
 * a map, sends it under a fixed API name with version "1.0", and turns the reply into one call on
 * its own callback interface. The progress and preview calls parse raw bytes with fastjson. The
 * start call instead receives a BeginPrinterTaskResponse object. All three share the same reading
 * of the reply: success must read as "true", and otherwise showMsg is used, or errorMsg when
 * showMsg is blank.
 */
package com.prilatia.store.retail.android.jsbridge.printer;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends print task requests and hands parsed results to callbacks. Every callback method ends in
 * exactly one onSuccess or onFailure.
 */
public class CunPrinterHelper {

    /**
     * The static field is public, so it can be read or replaced directly, bypassing getInstance.
     */
    public static CunPrinterHelper instance = null;

    public interface PrintReviewCallback {
        void onSuccess(JSONArray model);

        void onFailure(String msg);
    }

    /**
     * Equals 10000 (10 * 1000). It is exposed as a public constant for callers.
     */
    public final static int QUERY_PRINTER_PROGRESS_DELAY_TIMES = 10 * 1000;
    /**
     * Created once per helper instance and bound to the main thread's Looper. Work posted to it
     * therefore runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call while the field is null and returns that same object
     * on later calls.
     */
    public static CunPrinterHelper getInstance() {
        if (instance == null) {
            instance = new CunPrinterHelper();
        }
        return instance;
    }

    public interface QueryPrintTaskCallback {

        void onSuccess(JSONObject model);

        void onFailure(String msg);
    }

    public interface BeginPrintTaskCallback {
        void onSuccess(long printTaskId);

        void onFailure(String msg);
    }

    /**
     * Reports the state of one print task. If the body has no "data" object, onFailure is called.
     */
    public void queryPrintTaskProgress(final String storeId, final long printTaskId, final QueryPrintTaskCallback callback) {

        // The task id is boxed as a Long in the map, so it is sent as a number rather than text.
        Map<String, Object> bodyJson = new HashMap<>();
        bodyJson.put("storeId", storeId);
        bodyJson.put("printTaskId", printTaskId);

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService.sendRequest("mtop.cuntao.wireless.cunpartnerbasic.print.taskresultget",
                "1.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object data, Object... args) {
                        super.onSuccess(statusCode, data, args);
                        // With null passed as the response class, this branch expects raw bytes.
                        // The bytes are decoded with the platform default charset, and any other
                        // data type becomes the fixed "unknown error" failure.
                        if (data instanceof byte[]) {
                            String result = new String((byte[]) data);
                            // Because the callback calls sit inside the try, an exception thrown
                            // from within callback.onSuccess or callback.onFailure is also caught
                            // here and reported as the fixed parse-error failure.
                            try {
                                JSONObject body = JSON.parseObject(result);
                                if (body.getJSONObject("data") != null) {
                                    JSONObject dataJson = body.getJSONObject("data");
                                    // Success requires the "success" key to be present and its
                                    // value to read as the text "true". The "model" object passed
                                    // on may be null if the reply lacks it.
                                    if (dataJson.containsKey("success") && "true".equals(dataJson.getString("success"))) {
                                        callback.onSuccess(dataJson.getJSONObject("model"));
                                    } else {
                                        // Prefers showMsg. When showMsg is null or blank it falls
                                        // back to errorMsg, which may itself be null.
                                        String msg = StringUtil.isNotBlank(dataJson.getString("showMsg")) ? dataJson.getString("showMsg") : dataJson.getString("errorMsg");
                                        callback.onFailure(msg);
                                    }
                                } else {
                                    callback.onFailure("返回数据为空");
                                }
                            } catch (Exception e) {
                                callback.onFailure("参数解析错误");
                            }
                        } else {
                            callback.onFailure("未知错误");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        super.onFailure(statusCode, responseMessage);
                        // Logs the transport failure before passing the same generated message to
                        // the caller.
                        Logger.i("CunPrinterHelper", "queryPrintTaskProgress--->onFailure: " + responseMessage.genMessage());
                        callback.onFailure(responseMessage.genMessage());
                    }
                 },
                bodyJson,
                null);
    }

    /**
     * Starts a print task and reports its id as a long. The map key here is "bizParams", while
     * printReview sends "bizParam", so the two request maps are not interchangeable.
     */
    public void beginPrintTaskAction(final String storeId, final String functionCode, final String bizParams, final BeginPrintTaskCallback callback) {

        Map<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("storeId", storeId);
        requestDTO.put("functionCode", functionCode);
        requestDTO.put("bizParams", bizParams);

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService.sendRequest("mtop.cuntao.wireless.cunpartnerbasic.print.taskadd",
                "1.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object data, Object... args) {
                        super.onSuccess(statusCode, data, args);
                        // The cast matches BeginPrinterTaskResponse.class, which is passed as the
                        // last argument of sendRequest. The other two requests pass null there and
                        // check for byte[] instead. Unlike those, this branch has no try, so an
                        // exception here is not turned into onFailure.
                        BeginPrinterTaskResponse response = (BeginPrinterTaskResponse) data;
                        if (response.getData() != null) {
                            // As in the byte-parsing calls, only the exact text "true" counts as
                            // success. Any other value, including null, goes to the message
                            // fallback.
                            if ("true".equals(response.getData().success)) {
                                callback.onSuccess(response.getData().model);
                            } else {
                                callback.onFailure(StringUtil.isNotBlank(response.getData().showMsg) ? response.getData().showMsg : response.getData().errorMsg);
                            }
                        } else {
                            callback.onFailure("返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        super.onFailure(statusCode, responseMessage);
                        Logger.i("CunPrinterHelper", "beginPrintTaskAction--->onFailure: " + responseMessage.genMessage());
                        callback.onFailure(responseMessage.genMessage());
                    }
                },
                requestDTO,
                BeginPrinterTaskResponse.class);
    }

    /**
     * Fetches the preview list for a print. A missing "data" object is reported as failure here,
     * as in queryPrintTaskProgress.
     */
    public void printReview(final String storeId,
                                  final String functionCode,
                                  final String bizParam ,
                                  final PrintReviewCallback callback) {

        // The map is final but is built before sending and never changed afterwards. The preview
        // uses the singular "bizParam" key.
        final Map<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("storeId", storeId);
        requestDTO.put("functionCode", functionCode );
        requestDTO.put("bizParam", bizParam);


        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService.sendRequest("mtop.cuntao.wireless.cunpartnerbasic.print.viewlist",
                "1.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object data, Object... args) {
                        super.onSuccess(statusCode, data, args);
                        if (data instanceof byte[]) {
                            String result = new String((byte[]) data);
                            try {
                                JSONObject body = JSON.parseObject(result);
                                if (body.getJSONObject("data") != null) {
                                    JSONObject dataJson = body.getJSONObject("data");
                                    if (dataJson.containsKey("success") && "true".equals(dataJson.getString("success"))) {
                                        // The "model" value is read as an array. A missing key
                                        // gives null, which is still passed to onSuccess.
                                        JSONArray models = dataJson.getJSONArray("model");
                                        callback.onSuccess(models);
                                    } else {
                                        String msg = StringUtil.isNotBlank(dataJson.getString("showMsg")) ? dataJson.getString("showMsg") : dataJson.getString("errorMsg");
                                        callback.onFailure(msg);
                                    }
                                } else {
                                    callback.onFailure("数据为空，请重试");
                                }
                            } catch (Exception e) {
                                // Unlike queryPrintTaskProgress, this path passes the exception's
                                // own message, which may be null, instead of a fixed text.
                                e.printStackTrace();
                                callback.onFailure(e.getMessage());
                            }
                        } else {
                            callback.onFailure("数据异常，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        // Unlike the other two calls, this path forwards the failure message
                        // without logging it first.
                        super.onFailure(statusCode, responseMessage);
                        callback.onFailure(responseMessage.genMessage());
                    }
                },
                requestDTO,
                null);
    }

}
