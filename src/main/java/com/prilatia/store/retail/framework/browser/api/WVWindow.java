/*
 * Handles the openWindow bridge call. It reads the url, lets a registered scheme interceptor
 * rewrite it, swaps the cunpartner scheme for tmypretail and hands the url to
 * BundlePlatform.route, then answers the callback with success, failure or an execution error.
 */
package com.prilatia.store.retail.framework.browser.api;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.taobao.windvane.webview.WVSchemeIntercepterInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 功能：跳转原生界面
 */
public class WVWindow extends YPWebApi {
  private final static String TAG = "WVWindow";

  /**
   * 跳转页面窗口
   */
  @JavascriptInterface
  public void openWindow(JSONObject arg, final WVCallBackContext callback) {
    try {
      // A null arg throws here; the catch below turns that into an execution error.
      String url = arg.getString("url");
      if (TextUtils.isEmpty(url)) {
        WVCallBackUtils.paramsError(callback, "url is empty");
        return;
      }
      WVSchemeIntercepterInterface bll = WVSchemeInterceptService.getWVSchemeIntercepter();
      if (bll != null) {
        // The interceptor may return an empty url, which leads to the failure branch below.
        url = bll.dealUrlScheme(url);
      }
      if ((mContext instanceof Activity) && !TextUtils.isEmpty(url)) {
          Uri uri = Uri.parse(url);
          String scheme = uri.getScheme();
          if("cunpartner".equalsIgnoreCase(scheme)){
              url = url.replace("cunpartner://", "tmypretail://");
          }
        BundlePlatform.route(mContext, url);
        WVCallBackUtils.success(callback);
      } else {
        // Also reached when the url became empty after the interceptor rewrote it.
        WVCallBackUtils.failed(callback, "Your context is not Activity");
      }
    } catch (Throwable t) {
      Logger.e(MODULE, TAG, t.getMessage(), t);
      WVCallBackUtils.exeError(callback, t.getMessage());
    }
  }
}
