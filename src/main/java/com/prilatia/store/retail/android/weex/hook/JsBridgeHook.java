/*
 * Replaces the private handler of the WindVane JS bridge singleton with a main-looper handler. Its
 * callback inspects each call before handing the message back to the bridge's own handleMessage.
 * Calls to send on MtopWVPlugin lose the isSec key from their JSON params. When a call's success
 * and failure callbacks are both WXWindVaneCallBack, each is wrapped in a ReportWxCallback that
 * forwards the result and then reports the outcome, elapsed time, params and result to Logger.
 * Only messages that go through the replaced handler after hook has run reach this callback.
 */
package com.prilatia.store.retail.android.weex.hook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.WXWindVaneCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public enum JsBridgeHook {
    INSTANCE;

    /**
     * Params are rewritten before the callbacks are wrapped, so a report records the params with
     * isSec already removed. The returned value is whatever the bridge's handleMessage returns.
     */
    public final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message object is assumed to be a WVCallMethodContext; any other type makes this
            // cast throw ClassCastException. A null object skips hooking and wrapping but is still
            // passed on.
            WVCallMethodContext message = (WVCallMethodContext) msg.obj;
            if (message != null) {
                hookMethod(message);
                // Both callbacks must be WXWindVaneCallBack; if either is not, the call passes
                // through unwrapped and is never reported.
                if (message.succeedCallBack instanceof WXWindVaneCallBack &&
                        message.failedCallBack instanceof WXWindVaneCallBack) {
                    // Each wrapper records its own start time on construction, so the reported
                    // duration runs from this point to the callback.
                    message.succeedCallBack = new ReportWxCallback(message, message.succeedCallBack);
                    message.failedCallBack = new ReportWxCallback(message, message.failedCallBack);
                }
            }
            return WVJsBridge.getInstance().handleMessage(msg);
        }
    };

    public void hook() {
        // Fetching the instance first makes sure the singleton is built before its handler field
        // is replaced.
        WVJsBridge.getInstance();
        try {
            Field mHandlerField = WVJsBridge.class.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            // The class object is passed as the target, and Field.set ignores the target only for
            // a static field, so this works only while mHandler is static.
            mHandlerField.set(WVJsBridge.class, new Handler(Looper.getMainLooper(), callback));
        } catch (Exception e) {
            // On any failure the bridge keeps its original handler, and no hooking or reporting
            // happens.
            e.printStackTrace();
        }
    }


    /**
     * Both the method name and the object name must match.
     */
    public final void hookMethod(WVCallMethodContext methodContext) {
        if ("send".equals(methodContext.methodName) && "MtopWVPlugin".equals(methodContext.objectName)) {
            hookMtopSend(methodContext);
        }
    }

    public final void hookMtopSend(WVCallMethodContext methodContext) {
        try {
            // If params are null, parseObject returns null and remove throws. Malformed JSON
            // throws too. Both are swallowed, leaving params as they were.
            JSONObject params = JSON.parseObject(methodContext.params);
            params.remove("isSec");
            methodContext.params = params.toJSONString();
        } catch (Exception e) {
        }
    }

    /**
     * Each instance wraps only one side, and the other field stays null. A call to the unwrapped
     * side therefore only reports and forwards nothing.
     */
    public static class ReportWxCallback implements IJsApiSucceedCallBack, IJsApiFailedCallBack {
        public final long startTime = SystemClock.elapsedRealtime();
        public IJsApiFailedCallBack failedCallBack;
        public IJsApiSucceedCallBack succeedCallBack;
        public final WVCallMethodContext wvCallMethodContext;

        public ReportWxCallback(WVCallMethodContext methodContext, IJsApiFailedCallBack failedCallBack) {
            this.wvCallMethodContext = methodContext;
            this.failedCallBack = failedCallBack;
        }

        public ReportWxCallback(WVCallMethodContext methodContext, IJsApiSucceedCallBack succeedCallBack) {
            this.wvCallMethodContext = methodContext;
            this.succeedCallBack = succeedCallBack;
        }

        @Override
        public void succeed(String s) {
            if (succeedCallBack != null) {
                succeedCallBack.succeed(s);
            }
            // The original callback receives the result before reporting starts. The report
            // swallows its own errors, so logging cannot break the page's callback.
            reportWxJsBridge(wvCallMethodContext, s, true);
        }

        @Override
        public void fail(String s) {
            if (failedCallBack != null) {
                failedCallBack.fail(s);
            }
            reportWxJsBridge(wvCallMethodContext, s, false);
        }

        /**
         * Calls on the four listed objects are never reported. For a call answered 120 ms after
         * wrapping, duration is "120" and retCode is HY_SUCCESS or HY_FAILED.
         */
        public final void reportWxJsBridge(WVCallMethodContext wvCallMethodContext, String s, boolean success) {
            if (wvCallMethodContext != null &&
                    !"CUNWVTraceHandler".equals(wvCallMethodContext.objectName) &&
                    !"MtopWVPlugin".equals(wvCallMethodContext.objectName) &&
                    !"MtopStatPlugin".equals(wvCallMethodContext.objectName) &&
                    !"WVTBUserTrack".equals(wvCallMethodContext.objectName)) {
                try {
                    org.json.JSONObject req = new org.json.JSONObject();
                    req.put("retCode", success ? "HY_SUCCESS" : "HY_FAILED");
                    req.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    req.put("from", "weex");
                    Map<String, String> params = new HashMap<>(2);
                    params.put("reqParams", wvCallMethodContext.params);
                    // Results from TMYPPosDataHandler are replaced by a fixed placeholder instead
                    // of being logged.
                    if ("TMYPPosDataHandler".equals(wvCallMethodContext.objectName)) {
                        params.put("result", "too large...");
                    } else {
                        // A null or empty result is logged as "{}".
                        params.put("result", TextUtils.isEmpty(s) ? "{}" : s);
                    }
                    // The event name is objectName.methodName. For example, object Foo and method
                    // bar give "Foo.bar".
                    Logger.report("JsBridge", wvCallMethodContext.objectName + "." + wvCallMethodContext.methodName, req.toString(), params);
                } catch (Throwable e) {
                }
            }
        }
    }
}
