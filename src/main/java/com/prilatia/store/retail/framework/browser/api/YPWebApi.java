/*
 * Base bridge plugin that dispatches actions by reflection. execute looks up a public method named
 * after the action that takes a fastjson JSONObject and a WVCallBackContext and is annotated
 * @JavascriptInterface. It then parses params into a JSONObject and invokes the method. Subclasses
 * add actions by declaring such methods, and getActivity gives them the web view's Activity when
 * there is one.
 */
package com.prilatia.store.retail.framework.browser.api;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

import java.lang.reflect.Method;

/**
 * YPJsBridge WebApi入口
 */
public class YPWebApi extends WVApiPlugin {

    /**
     * Module tag that subclasses pass to Logger as well.
     */
    public final static String MODULE = "YPJsBridge";
    private final static String TAG = "YPWebApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(action)) {
            Logger.e(MODULE, TAG, "action not found.");
            return false;
        }

        try {
            // getMethod finds only public methods, inherited ones included; a missing method
            // throws NoSuchMethodException, which the catch answers with RET_NO_METHOD.
            final Method method = getClass().getMethod(action, JSONObject.class, WVCallBackContext.class);
            final JavascriptInterface anno = method.getAnnotation(JavascriptInterface.class);
            // A public method with the right signature but without the annotation is refused with
            // RET_NO_METHOD.
            if (anno == null) {
                if (callback != null) {
                    callback.error(WVResult.RET_NO_METHOD);
                }
                return false;
            }

            JSONObject args = null;
            try {
                // For example, "{}" gives an empty object and dispatch continues; params that
                // parse to null are rejected just below.
                args = JSON.parseObject(params);
            } catch (Throwable t) {
                Logger.e(MODULE, TAG, t.getMessage(), t);
                WVCallBackUtils.paramsError(callback, t.getMessage());
                return false;
            }

            if (args == null) {
                WVCallBackUtils.paramsError(callback, "params error.");
                return false;
            }

            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            // An exception thrown inside the action arrives wrapped by reflection, so the catch
            // reports the wrapper's message, not the action's.
            method.invoke(this, args, callback);
            return true;
        } catch (Throwable e) {
            Logger.e(MODULE, TAG, e.getMessage(), e);
            if (e instanceof NoSuchMethodException) {
                if (callback != null) {
                    callback.error(WVResult.RET_NO_METHOD);
                }
                return false;
            } else {
                WVCallBackUtils.exeError(callback, e.getMessage());
                return false;
            }
        }
    }

    @Nullable
    public Activity getActivity() {
        // Null when no web view is attached or when its context is not an Activity.
        if (this.mWebView == null) {
            return null;
        }

        Context context = this.mWebView.getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        return activity;
    }
}
