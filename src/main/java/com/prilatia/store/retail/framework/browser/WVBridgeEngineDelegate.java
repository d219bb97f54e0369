/*
 * Replaces WindVane's JavaScript bridge entry point so that each page call is parsed, run on a
 * background executor and answered through a JavaScript callback on the UI thread. nativeCall
 * splits the call name, fills a WVCallMethodContext and attaches success and failure callbacks,
 * then hands the context to WVJsBridge on the shared executor. When a plugin answers, its callback
 * escapes the result for a single-quoted JavaScript literal, reports timing through Logger via
 * reportJsBridge, builds the callback script and evaluates it through runOnUiThreadOrPost. The
 * static executor is shared by every instance and is set up by the first constructor that finds it
 * null.
 */
package com.prilatia.store.retail.framework.browser;

import android.os.Looper;
import android.taobao.windvane.jsbridge.IExtJsApiSuccessCallBack;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.WVBridgeEngine;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WVBridgeEngineDelegate extends WVBridgeEngine {

    public static final String SUCCESS_CALLBACK_PREFIX = "javascript:window.__windvane__&&window.__windvane__.onSuccess&&window.__windvane__.onSuccess";
    public static final String FAILURE_CALLBACK_PREFIX = "javascript:window.__windvane__&&window.__windvane__.onFailure&&window.__windvane__.onFailure";
    public final IWVWebView mWebview;
    public static final String TAG = "WVBridgeEngineDelegate";
    /**
     * Shared by all instances; once it is non-null, later constructors skip the setup below.
     */
    public static ExecutorService sExecutors;

    public WVBridgeEngineDelegate(IWVWebView webView) {
        super(webView);
        mWebview = webView;
        if (sExecutors == null) {
            try {
                // reuse the executor of WVBridgeEngine if it can be reached
                Field field = WVBridgeEngine.class.getDeclaredField("sExecutors");
                field.setAccessible(true);
                sExecutors = (ExecutorService) field.get(null);
                Log.d(TAG, "get WVBridgeEngine ExecutorService success");
            } catch (Throwable e) {
                // Used when the field is absent or unreadable. Core and max sizes are both five,
                // so the five-second idle timeout never shrinks the pool, and the unbounded queue
                // holds extra calls instead of rejecting them.
                sExecutors = new ThreadPoolExecutor(5, 5, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                Log.d(TAG, "new ExecutorService");
            }
        }
    }

    /**
     * Called from page JavaScript with a dotted call name, a JSON argument string, a callback
     * token and the page URL. It returns once the call is queued, without waiting for the plugin.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    @Override
    public void nativeCall(final String method, final String argument, final String token,
                    final String url) {
        final WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
        // Taken before the plugin is queued, so reported durations include the time spent waiting
        // in the executor.
        final long startTimeMillis = System.currentTimeMillis();

        // The name must split into exactly two parts. "WVWindow.openWindow" gives object WVWindow
        // and method openWindow, while "a.b.c" or "open" fails.
        String[] nameArray = method.split("\\.");
        if (nameArray == null || nameArray.length != 2) {
            WVResult result = new WVResult();
            result.setResult("HY_NO_HANDLER");
            // The error goes straight back to the page under the same token, and no report is
            // made.
            WVCallBackContext callbackContext = new WVCallBackContext(mWebview, token, "", "", null, null);
            callbackContext.error(result);
            return;
        } else {
            wvCallMethodContext.objectName = nameArray[0];
            wvCallMethodContext.methodName = nameArray[1];
        }

        wvCallMethodContext.webview = mWebview;
        wvCallMethodContext.token = token;

        wvCallMethodContext.params = argument;
        // A null or empty argument becomes an empty JSON object, so plugins and the Mtop report
        // parse "{}" rather than nothing.
        if (TextUtils.isEmpty(wvCallMethodContext.params)) {
            wvCallMethodContext.params = "{}";
        }
        // successAndKeepAlive and succeed differ only in the script: the keep-alive form passes a
        // third argument, true, to onSuccess.
        wvCallMethodContext.succeedCallBack = new IExtJsApiSuccessCallBack() {
            @Override
            public void successAndKeepAlive(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "{}";
                }
                final String params = escapeForJsString(result);

                // The escaped text, not the raw result, is what gets reported.
                reportJsBridge(wvCallMethodContext, url, startTimeMillis, params, true);

                final String successJs = SUCCESS_CALLBACK_PREFIX + "('" + token + "','" + params +
                        "', true);";

                // The callback can fire on any thread, so evaluateJavascript is routed to the main
                // thread.
                runOnUiThreadOrPost(new Runnable() {
                    @Override
                    public void run() {
                        mWebview.evaluateJavascript(successJs);
                    }
                });
            }

            @Override
            public void succeed(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "{}";
                }
                final String params = escapeForJsString(result);

                reportJsBridge(wvCallMethodContext, url, startTimeMillis, params, true);

                final String successJs = buildCallbackJs(true, token, params);

                runOnUiThreadOrPost(new Runnable() {
                    @Override
                    public void run() {
                        mWebview.evaluateJavascript(successJs);
                    }
                });
            }
        };
        wvCallMethodContext.failedCallBack = new IJsApiFailedCallBack() {
            @Override
            public void fail(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "{}";
                }

                final String params = escapeForJsString(result);

                reportJsBridge(wvCallMethodContext, url, startTimeMillis, params, false);

                final String failureJs = buildCallbackJs(false, token, params);
                runOnUiThreadOrPost(new Runnable() {
                    @Override
                    public void run() {
                        mWebview.evaluateJavascript(failureJs);
                    }
                });
            }
        };
        // Dispatch runs off the calling thread. The callbacks above capture the token, URL and
        // start time of this particular call.
        sExecutors.submit(new Runnable() {
            @Override
            public void run() {
                WVJsBridge.getInstance().callMethod(wvCallMethodContext, url);
            }
        });
    }

    /**
     * Turns one finished call into a Logger report. Every parsing and reporting error is
     * swallowed, so a failed report never stops the callback script from being built.
     */
    public final void reportJsBridge(WVCallMethodContext wvCallMethodContext, String url, long startTime, String result, boolean isSuccess) {
        if (wvCallMethodContext == null) {
            return;
        }
        // Calls to these three objects are never reported.
        if ("CUNWVTraceHandler".equals(wvCallMethodContext.objectName) ||
                "MtopStatPlugin".equals(wvCallMethodContext.objectName) ||
                "WVTBUserTrack".equals(wvCallMethodContext.objectName)) {
            return;
        }

        if ("MtopWVPlugin".equals(wvCallMethodContext.objectName)) {
            // only mtop timeouts are reported for this plugin
            if (!isSuccess && !TextUtils.isEmpty(result) && result.contains("MP_TIME_OUT")) {
                try {
                    // The api and param fields come from the original call arguments, not from the
                    // result.
                    JSONObject jsonObject = JSON.parseObject(wvCallMethodContext.params);
                    String api = jsonObject.getString("api");
                    if (TextUtils.isEmpty(api)) {
                        return;
                    }

                    JSON param = jsonObject.getJSONObject("param");

                    JSONObject ret = new JSONObject();
                    ret.put("retCode", "MP_TIME_OUT");
                    ret.put("retMsg", "MP_TIME_OUT");
                    ret.put("responseCode", -1);
                    // Duration is now minus the start time taken in nativeCall. For example, a
                    // call started at 1000 ms that times out at 4500 ms gives "3500".
                    ret.put("duration", String.valueOf((System.currentTimeMillis() - startTime)));

                    HashMap<String, String> extras = new HashMap<>(2);
                    extras.put("reqParams", param == null ? "" : param.toString());
                    extras.put("pageUrl", url == null ? "" : url);

                    Logger.report("Mtop", api, ret.toJSONString(), extras);
                } catch (Throwable ignored) {

                }
            }

            return;
        }

        // Every other object reports HY_SUCCESS or HY_FAILED with the same duration, the raw
        // arguments and the escaped result.
        try {
            org.json.JSONObject ret = new org.json.JSONObject();
            ret.put("retCode", isSuccess ? "HY_SUCCESS" : "HY_FAILED");
            ret.put("duration", String.valueOf((System.currentTimeMillis() - startTime)));

            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("reqParams", wvCallMethodContext.params);
            // For this handler, the result is replaced by a fixed marker instead of its content.
            if ("TMYPPosDataHandler".equals(wvCallMethodContext.objectName)) {
                extras.put("result", "too large...");
            } else {
                extras.put("result", result);
            }

            Logger.report("JsBridge", wvCallMethodContext.objectName + "." + wvCallMethodContext.methodName, ret.toString(), extras);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs the task inline when already on the main looper; otherwise it posts the task to the web
     * view's View. With a null web view the script is dropped, and any exception is only printed.
     */
    private void runOnUiThreadOrPost(Runnable runnable) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                if (mWebview != null) {
                    mWebview.getView().post(runnable);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, success with token "7" and params {"a":1} gives the success prefix followed by
     * ('7','{"a":1}');.
     */
    private String buildCallbackJs(boolean success, String token, String params) {
        return success ?
                SUCCESS_CALLBACK_PREFIX + "('" + token + "','" + params + "');"
                : FAILURE_CALLBACK_PREFIX + "('" + token + "','" + params + "');";
    }

    /**
     * Prepares a result for insertion into a single-quoted JavaScript string literal.
     */
    private String escapeForJsString(String json) {
        // Raw U+2028 and U+2029 act as line terminators in JavaScript source, so they are swapped
        // for escape text before the literal is built.
        if (json.contains("\u2028")) {
            try {
                json = json.replace("\u2028", "\\u2028");
            } catch (Exception ignore) {
            }
        }

        if (json.contains("\u2029")) {
            try {
                json = json.replace("\u2029", "\\u2029");
            } catch (Exception ignore) {
            }
        }

        // Backslashes are doubled before quotes are escaped, so the backslash added before each
        // quote is not doubled again. For example, x\"y'z becomes x\\"y\'z, which the page reads
        // back as x\"y'z.
        json = json.replace("\\", "\\\\");
        // escape single quotes for the JS string literal
        json = json.replace("\'", "\\'");

        return json;
    }
}
