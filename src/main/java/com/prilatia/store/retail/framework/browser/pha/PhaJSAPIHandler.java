/*
 * Wraps every JS bridge call in a TraceCallback. After the default handler finishes, the result
 * first reaches the original callback, then a report with timing and payload goes to Logger.
 * Success reports are filed under PHA and failures under PHABridge, each keyed as module.method
 * with the request parameters and the result or message.
 */
package com.prilatia.store.retail.framework.browser.pha;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.JSBridgeContext;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;

public class PhaJSAPIHandler extends DefaultAPIHandler {

    /**
     * webview 发出 jsbridge 会触发该方法
     */
    @Override
    public void executeHandler(@NonNull AppController appController, JSBridgeContext.IJSBridgeTarget target, @NonNull String module, @NonNull String method, @NonNull JSONObject params, @NonNull IBridgeAPIHandler.IDataCallback call) {
        // A wrapper is created for each call, so its start time marks the moment this bridge call
        // was dispatched.
        super.executeHandler(appController, target, module, method, params,
                             new TraceCallback(module, method, params, call));
    }

    /**
     * Forwards each outcome first and only then logs it. Any exception while building or sending
     * the report is swallowed, so reporting cannot change what the page receives.
     */
    public static class TraceCallback implements IBridgeAPIHandler.IDataCallback {

        public final IBridgeAPIHandler.IDataCallback delegate;
        public final String module;
        public final String method;
        public final JSONObject options;
        /**
         * Set at construction. The reported duration is the end time minus this value in
         * milliseconds: a call created at 1000 and answered at 1250 reports "250".
         */
        public final long startTime = System.currentTimeMillis();

        public TraceCallback(String module, String method, JSONObject options, IBridgeAPIHandler.IDataCallback call) {
            this.module = module;
            this.method = method;
            this.options = options;
            delegate = call;
        }

        @Override
        public void onSuccess(JSONObject data) {
            // The delegate is told first, so the page gets its result even if the report fails. A
            // null data object is logged as {}.
            if (null != delegate) {
                delegate.onSuccess(data);
            }
            try {
                final JSONObject event = new JSONObject();
                final long cost = System.currentTimeMillis() - startTime;
                event.put("retCode", "HY_SUCCESS");
                event.put("duration", String.valueOf(cost));
                HashMap<String, String> args = new HashMap<>(2);
                args.put("reqParams", options.toJSONString());
                args.put("result", data == null ? "{}" : data.toJSONString());
                Logger.report("PHA", module + "." + method,
                              event.toJSONString(), args);
            } catch (Throwable ignore) {

            }
        }

        @Override
        public void onFail(PHAErrorType errorType, @NonNull String message) {
            if (null != delegate) {
                delegate.onFail(errorType, message);
            }
            try {
                final JSONObject event = new JSONObject();
                final long cost = System.currentTimeMillis() - startTime;
                event.put("retCode", "HY_FAILED");
                event.put("errorType", PHAErrorType.CLIENT_ERROR.name());
                event.put("duration", String.valueOf(cost));
                HashMap<String, String> args = new HashMap<>(2);
                args.put("reqParams", options.toJSONString());
                // On failure the error message takes the place of the result payload in the
                // report.
                args.put("result", message);
                Logger.report("PHABridge", module + "." + method,
                              event.toString(), args);
            } catch (Throwable ignore) {

            }
        }
    }

}
