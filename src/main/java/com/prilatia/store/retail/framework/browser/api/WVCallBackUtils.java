/*
 * Funnels JS bridge replies through helpers that tolerate a null callback. success forwards an
 * optional WVResult. The three error helpers each build a WVResult with a fixed error code and
 * attach the caller's message under KEY_MSG only when it is non-empty. A null callback context
 * makes every helper return without doing anything, so callers can pass on whatever callback they
 * received.
 */
package com.prilatia.store.retail.framework.browser.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

/**
 * YPJsBridge 回调Util
 */
public final class WVCallBackUtils {

    /**
     * Key under which the error helpers store the caller's message in the result data.
     */
    public static final String KEY_MSG = "message";

    public static void success(WVCallBackContext callBackContext, WVResult result) {
        if (callBackContext == null) {
            return;
        }

        // A null result goes to the no-argument success instead of being passed through.
        if (result == null) {
            callBackContext.success();
        } else {
            callBackContext.success(result);
        }
    }

    public static void success(WVCallBackContext callBackContext) {
        success(callBackContext, null);
    }

    public static void failed(WVCallBackContext callBackContext, String msg) {
        if (callBackContext == null) {
            return;
        }

        WVResult result = new WVResult("HY_FAILED");
        // For example, a null or "" msg leaves an error result that carries only the code
        // "HY_FAILED".
        if (!TextUtils.isEmpty(msg)) {
            result.addData(KEY_MSG, msg);
        }
        callBackContext.error(result);
    }

    public static void paramsError(WVCallBackContext callBackContext, String msg) {
        if (callBackContext == null) {
            return;
        }

        WVResult result = new WVResult("HY_PARAM_ERR");
        if (!TextUtils.isEmpty(msg)) {
            result.addData(KEY_MSG, msg);
        }
        callBackContext.error(result);
    }
    
    public static void exeError(WVCallBackContext callBackContext, String msg) {
        if (callBackContext == null) {
            return;
        }

        WVResult result = new WVResult("HY_ERROR_EXECUTE");
        if (!TextUtils.isEmpty(msg)) {
            result.addData(KEY_MSG, msg);
        }
        callBackContext.error(result);
    }

}
