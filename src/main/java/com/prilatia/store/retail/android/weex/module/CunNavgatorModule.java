/*
 * Weex navigator module. open and push send a URL through the BundlePlatform router and report
 * WX_SUCCESS, WX_FAILED or WX_PARAM_ERR in a JSON result. close and pop finish the hosting
 * Activity. open takes a JSON object with separate success and failure callbacks, while push takes
 * a JSON string and one callback for every outcome.
 */
package com.prilatia.store.retail.android.weex.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.framework.BundlePlatform;

@WeexModule(name = "navigator")
public class CunNavgatorModule extends WXModule {
    @JSMethod(uiThread = true)
    public void open(JSONObject param, final JSCallback success, final JSCallback failure) {
        // With no instance the call returns and neither callback fires.
        if (mWXSDKInstance == null) {
            return;
        }
        // A null param, or one without a url key, leaves url empty or null, so the parameter-error
        // branch runs.
        String url = null == param ? "" : param.getString("url");
        if (!TextUtils.isEmpty(url)) {
            BundlePlatform.route(mWXSDKInstance.getContext(), url, new OnCompleteListener() {
                @Override
                public void onSuccess(@NonNull UriRequest request) {
                    // Checked again in case the instance reference has been cleared by the time
                    // the router reports back.
                    if (mWXSDKInstance == null) {
                        return;
                    }
                    if (success != null) {
                        JSONObject data = new JSONObject();
                        data.put("result", "WX_SUCCESS");
                        success.invoke(data);
                    }
                }

                @Override
                public void onError(@NonNull UriRequest request, int resultCode) {
                    if (mWXSDKInstance == null) {
                        return;
                    }
                    // A 404 from the router means no in-app route exists, so the URL goes to a
                    // system VIEW intent, and neither callback fires unless no app can open it.
                    if (resultCode != 404 || !jumpToSystemRoute(mWXSDKInstance.getContext(), url)) {
                        if (failure != null) {
                            JSONObject data = new JSONObject();
                            data.put("result", "WX_FAILED");
                            failure.invoke(data);
                        }
                    }
                }
            });
        } else {
            if (failure != null) {
                JSONObject data = new JSONObject();
                data.put("result", "WX_PARAM_ERR");
                data.put("message", "The URL parameter is empty.");
                failure.invoke(data);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void close(JSONObject message, JSCallback successCallback, JSCallback failureCallback) {
        // The message and both callbacks are ignored; neither callback is ever invoked.
        closeCurrentPage();
    }

    @JSMethod(uiThread = true)
    public void push(String params, final JSCallback callback) {
        if (mWXSDKInstance == null) {
            return;
        }
        try {
            // Malformed JSON throws into the catch below. Null params make parseObject return
            // null, so getString throws, and that also ends up as WX_PARAM_ERR.
            JSONObject contextParam = JSON.parseObject(params);
            String url = contextParam.getString("url");
            if (!TextUtils.isEmpty(url)) {
                BundlePlatform.route(mWXSDKInstance.getContext(), url, new OnCompleteListener() {
                    @Override
                    public void onSuccess(@NonNull UriRequest request) {
                        if (mWXSDKInstance == null) {
                            return;
                        }
                        if (callback != null) {
                            JSONObject data = new JSONObject();
                            data.put("result", "WX_SUCCESS");
                            callback.invoke(data);
                        }
                    }

                    @Override
                    public void onError(@NonNull UriRequest request, int resultCode) {
                        if (mWXSDKInstance == null) {
                            return;
                        }
                        // Same 404 fallback as open: a successful system jump invokes no callback.
                        if (resultCode != 404 || !jumpToSystemRoute(mWXSDKInstance.getContext(), url)) {
                            if (callback != null) {
                                JSONObject data = new JSONObject();
                                data.put("result", "WX_FAILED");
                                callback.invoke(data);
                            }
                        }
                    }
                });
                return;
            } else {
                JSONObject errData = new JSONObject();
                errData.put("result", "WX_PARAM_ERR");
                errData.put("message", "The URL parameter is empty.");
                if (callback != null) {
                    callback.invoke(errData);
                }
                return;
            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject errData = new JSONObject();
                errData.put("result", "WX_PARAM_ERR");
                // The exception message is appended without a separator.
                errData.put("message", "parse params exception" + e.getMessage());
                callback.invoke(errData);
            }
        }
    }

    /**
     * Opens the URL in any browsable activity. NEW_TASK is needed because the context may not be
     * an Activity. Returns false when nothing was started.
     */
    public boolean jumpToSystemRoute(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Uri.parse does not validate the URL. A URL that nothing can open surfaces as
        // ActivityNotFoundException and returns false.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With no explicit component or selector, the system resolves the intent only by action,
        // category and data.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @JSMethod(uiThread = true)
    public void pop(String params, JSCallback callback) {
        // params are ignored. Because close invokes no callbacks, the given callback is never
        // called.
        close(null, callback, callback);
    }

    public final void closeCurrentPage() {
        if (mWXSDKInstance == null) {
            return;
        }
        // When the context is not an Activity, nothing is closed.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }
}
