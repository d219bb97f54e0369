// Stand-in for AliWeex's "windvane" module (not served): a page's WindVane call goes through WVJsBridge to the registered plugin, whose answer reaches the page's callbacks.
package com.alibaba.aliweex.adapter.module;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;

public class WXWindVaneModule extends WXModule {
    private WXWVWebView mWebView;

    private WXWVWebView webView() {
        if (mWebView == null) {
            mWebView = new WXWVWebView(mWXSDKInstance);
        }
        return mWebView;
    }

    private JSCallback callbackOf(String callbackId) {
        return TextUtils.isEmpty(callbackId) || mWXSDKInstance == null ? null : new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId);
    }

    private void send(String objectName, String methodName, String params, JSCallback success, JSCallback failure) {
        WVCallMethodContext context = new WVCallMethodContext();
        context.webview = webView();
        context.objectName = objectName;
        context.methodName = methodName;
        context.params = TextUtils.isEmpty(params) ? "{}" : params;
        WXWindVaneCallBack callBack = new WXWindVaneCallBack(success, failure);
        context.succeedCallBack = callBack;
        context.failedCallBack = callBack;
        WVJsBridge.getInstance().callMethod(context, mWXSDKInstance.getBundleUrl());
    }

    /** infoJson is {"class": plugin, "method": action, "data": params}; one callback gets either answer. */
    @JSMethod
    public void call(String infoJson, String callback) {
        if (mWXSDKInstance == null) {
            return;
        }
        JSCallback jsCallback = callbackOf(callback);
        JSONObject info;
        try {
            info = JSON.parseObject(infoJson);
        } catch (Exception e) {
            info = null;
        }
        if (info == null || TextUtils.isEmpty(info.getString("class")) || TextUtils.isEmpty(info.getString("method"))) {
            if (jsCallback != null) {
                JSONObject result = new JSONObject();
                result.put("ret", "HY_PARAM_ERR");
                jsCallback.invoke(result);
            }
            return;
        }
        Object data = info.get("data");
        String params = data == null ? "{}" : (data instanceof String ? (String) data : JSON.toJSONString(data));
        send(info.getString("class"), info.getString("method"), params, jsCallback, jsCallback);
    }

    /** method is "plugin.action"; success and failure go to separate callbacks. */
    @JSMethod
    public void call2(String method, String params, String successCallback, String failureCallback) {
        if (mWXSDKInstance == null) {
            return;
        }
        JSCallback failure = callbackOf(failureCallback);
        int dot = method == null ? -1 : method.indexOf('.');
        if (dot <= 0 || dot == method.length() - 1) {
            if (failure != null) {
                JSONObject result = new JSONObject();
                result.put("ret", "HY_PARAM_ERR");
                failure.invoke(result);
            }
            return;
        }
        send(method.substring(0, dot), method.substring(dot + 1), params, callbackOf(successCallback), failure);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            WVJsBridge.getInstance().onActivityResult(mWebView, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityDestroy() {
        if (mWebView != null) {
            WVJsBridge.getInstance().onDestroy(mWebView);
        }
    }
}
