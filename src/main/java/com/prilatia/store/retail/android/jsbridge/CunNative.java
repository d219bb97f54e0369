/*
 * Exposes two bridge calls to web pages: openWindow routes a native link through BundlePlatform,
 * and isInstall reports whether a package is installed. Both answer with a parameter error when
 * their key is empty.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.jsbridge.utils.AppOpenUtil;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.WVCallBackUtils;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;

/**
 * WVNative: 页面打开原生页面、查询应用是否安装
 */
public class CunNative extends YPWebApi {

    /**
     * 打开原生页面，参数 {"url":"tmypretail://..."}；旧的 cunpartner:// 链接按 tmypretail:// 打开
     */
    @JavascriptInterface
    public void openWindow(JSONObject param, WVCallBackContext callback) {
        String url = param.getString("url");
        if (TextUtils.isEmpty(url)) {
            WVCallBackUtils.paramsError(callback, "url is empty");
            return;
        }
        if (url.startsWith("cunpartner://")) {
            // replace rewrites every occurrence, so the scheme text is also changed inside query
            // parameters.
            url = url.replace("cunpartner://", "tmypretail://");
        }
        BundlePlatform.route(mContext, url);
        // Success is reported once routing has been requested; the route's outcome is not checked
        // here.
        WVCallBackUtils.success(callback);
    }

    /**
     * 是否安装了应用，参数 {"packageName":"com.taobao.taobao"}，返回 {"isInstall":"1"} 或 "0"
     */
    @JavascriptInterface
    public void isInstall(JSONObject param, WVCallBackContext callback) {
        String packageName = param.getString("packageName");
        if (TextUtils.isEmpty(packageName)) {
            WVCallBackUtils.paramsError(callback, "packageName is empty");
            return;
        }
        WVResult result = new WVResult();
        // The result is a string flag, "1" or "0", not a JSON boolean.
        result.addData("isInstall", AppOpenUtil.isPkgInstalled(mContext, packageName) ? "1" : "0");
        WVCallBackUtils.success(callback, result);
    }
}
