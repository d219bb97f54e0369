/*
 * Lets a web page open another page of the app by path through BundlePlatform routing. It can also
 * close the current Activity when param.destroySelf is true. Routing runs before the optional
 * close, so the new page is requested even when the param handling later fails.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.webkit.JavascriptInterface;

import com.ali.user.mobile.utils.StringUtil;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.WVCallBackUtils;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;

public class CunRouter extends YPWebApi {

    @JavascriptInterface
    public void openPage(JSONObject param, WVCallBackContext callback) {

        try {
            String path = param.getString("path");
            if (StringUtil.isBlank(path)) return;

            // The route is started before param is read, so an invalid param still opens the page
            // but answers the page with a failure.
            BundlePlatform.route(mContext, path);

            JSONObject extraParam = param.getJSONObject("param");
            if (extraParam != null) {
                // A destroySelf value that is not a Boolean, such as the string "true", throws
                // ClassCastException, which the Throwable catch reports as "Unknown error".
                Boolean destroySelf = (Boolean) extraParam.get("destroySelf");
                //如果指定关闭当前页面
                if (destroySelf != null && destroySelf) {
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        // finish() is skipped when the Activity is already finishing.
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            }
            callback.success();
        } catch (JSONException e) {
            // fastjson throws this when "param" exists but is not a JSON object.
            WVCallBackUtils.failed(callback, "param is not json object");
        } catch (Throwable e) {
            WVCallBackUtils.failed(callback, "Unknown error");
        }

    }
}
