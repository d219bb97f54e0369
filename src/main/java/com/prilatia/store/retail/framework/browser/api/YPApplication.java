/*
 * Adds an openSettings action to the WindVane application plugin. The action opens either the
 * app's notification settings or its app details page. Every other action goes to the parent's
 * execute.
 */
package com.prilatia.store.retail.framework.browser.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.extra.jsbridge.WVApplication;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONException;
import org.json.JSONObject;

public class YPApplication extends WVApplication {
    

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning true tells the bridge that this plugin handled the action.
        if ("openSettings".equals(action)) {
            openSettings(callbackContext, params);
            return true;
        } else {
            return super.execute(action, params, callbackContext);
        }
    }

    /**
     * 打开设置页面
     *
     * @param callbackContext callback context
     */
    private void openSettings(WVCallBackContext callbackContext, String params) {
        try {
            String key = null;

            // Unparsable params send HY_PARAM_ERR, but execution continues with key still null.
            // The app details page then opens and success is also sent.
            try {
                JSONObject json = new JSONObject(params);
                // A missing type gives "", which leads to the app details page.
                key = json.optString("type", "");
            } catch (JSONException e) {
                callbackContext.error(new WVResult("HY_PARAM_ERR"));
            }

            if ("Notification".equals(key)) {
                Intent intent = new Intent();
                // Both branches set the same action and package extra; below API 26 the extra
                // "app_package" is added as well.
                if (Build.VERSION.SDK_INT >= 26) { //适配android8.0
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", this.mContext.getPackageName());
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", this.mContext.getPackageName());
                    intent.putExtra("app_package", this.mContext.getPackageName());
                }

                if (this.mContext != null) {
                    this.mContext.startActivity(intent);
                    callbackContext.success();
                } else {
                    // This error uses the data key "msg", not KEY_MSG, and carries no error code.
                    WVResult result = new WVResult();
                    result.addData("msg", "fail to open Notification Settings");
                    callbackContext.error(result);
                }
            } else {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                if (this.mContext != null) {
                    // The "package:<name>" Uri selects this app's own details page.
                    intent.setData(Uri.fromParts("package", this.mContext.getPackageName(), null));
                    this.mContext.startActivity(intent);
                    callbackContext.success();
                } else {
                    WVResult result = new WVResult();
                    result.addData("msg", "fail to open Application Settings");
                    callbackContext.error(result);
                }
            }
        } catch (Throwable e) {
            // Any throwable, such as ActivityNotFoundException from startActivity, gets a bare
            // error with no data.
            callbackContext.error();
        }
    }
}
