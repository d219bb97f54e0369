/*
 * Handles the WindVane "call" action for PHA pages. It parses the JSON parameters and finds the
 * PhaFragment that shows this plugin's web view. It then hands module, method and params to the
 * PHA SDK's JS API handler for that fragment's AppController. A success object is copied key by
 * key into a WVResult, and a failure carries its error type and message. Any other action returns
 * false and is left unhandled.
 */
package com.prilatia.store.retail.framework.browser.pha.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.JSBridgeContext;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.prilatia.store.retail.framework.browser.PhaFragment;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * PHA 页面的 JS 桥（注册为 PHAJSBridge 和 PHABridge）
 * 页面调用 call，参数 {"module": "...", "method": "...", "params": {...}}，交给 PHA 的 JS API handler 处理
 */
public class TBPHAJSBridge extends WVApiPlugin {
    public static final String TAG = "TBPHAJSBridge";
    public static final String ACTION_CALL = "call";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!ACTION_CALL.equals(action)) {
            return false;
        }

        JSONObject args = null;
        try {
            // Malformed JSON is only logged: args stays null, and the check below answers
            // PARAM_ERR.
            args = JSON.parseObject(params);
        } catch (Throwable t) {
            Logger.e(TAG, "params error: " + params);
        }
        String module = args == null ? null : args.getString("module");
        String method = args == null ? null : args.getString("method");
        // {"module":"a"} with no method fails here with PARAM_ERR, while a missing "params" object
        // is allowed and becomes empty.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        JSONObject data = args.getJSONObject("params");
        if (data == null) {
            data = new JSONObject();
        }

        // The call is answered only by the PHA app whose page owns this web view.
        PhaFragment host = findHost();
        // The SDK check happens before adapter() is called. A web view that belongs to no
        // PhaFragment, or a fragment without a controller yet, is answered with FAIL and "not a
        // PHA page".
        if (host == null || host.mAppController == null || !PHASDK.isInitialized()) {
            WVResult result = new WVResult(WVResult.FAIL);
            result.addData("message", "not a PHA page");
            callback.error(result);
            return true;
        }

        AppController appController = host.mAppController;
        // findTarget returns null when no page fragment of the app shows this web view, and the
        // handler then receives no target.
        PHASDK.adapter().getJSAPIHandler().executeHandler(appController, findTarget(appController), module, method, data,
                new IBridgeAPIHandler.IDataCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        WVResult result = new WVResult(WVResult.SUCCESS);
                        // A null success payload yields a bare SUCCESS result.
                        if (data != null) {
                            for (String key : data.keySet()) {
                                result.addData(key, data.get(key));
                            }
                        }
                        callback.success(result);
                    }

                    @Override
                    public void onFail(PHAErrorType errorType, @NonNull String message) {
                        WVResult result = new WVResult(WVResult.FAIL);
                        // A null error type is sent as an empty string rather than left out.
                        result.addData("errorType", errorType == null ? "" : errorType.name());
                        result.addData("message", message);
                        callback.error(result);
                    }
                });
        return true;
    }

    /**
     * The PhaFragment whose page shows this plugin's web view, searched through the activity's
     * fragments and their children.
     */
    private PhaFragment findHost() {
        // Without a FragmentActivity context or a web view there is nothing to match against, so
        // there is no host.
        if (!(mContext instanceof FragmentActivity) || mWebView == null) {
            return null;
        }
        return findHost(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private PhaFragment findHost(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Pages are matched by the identity of the underlying view, not by URL, so two pages
            // showing the same URL are told apart.
            if (fragment instanceof PhaFragment && ((PhaFragment) fragment).getWebView() == mWebView.getView()) {
                return (PhaFragment) fragment;
            }
            // The search goes depth first, and only into added fragments, because
            // getChildFragmentManager throws for a fragment that is not attached.
            if (fragment.isAdded()) {
                PhaFragment host = findHost(fragment.getChildFragmentManager());
                if (host != null) {
                    return host;
                }
            }
        }
        return null;
    }

    private JSBridgeContext.IJSBridgeTarget findTarget(AppController appController) {
        for (Fragment fragment : appController.getPageFragments()) {
            // The first page fragment whose page view wraps this web view and is also a bridge
            // target is returned.
            IPageFragment page = (IPageFragment) fragment;
            if (page.getPageView() != null && page.getPageView().getView() == mWebView.getView()
                    && page.getPageView() instanceof JSBridgeContext.IJSBridgeTarget) {
                return (JSBridgeContext.IJSBridgeTarget) page.getPageView();
            }
        }
        return null;
    }
}
