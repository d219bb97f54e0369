/*
 * Opens the phone dialer with a number sent by a web page and reports the outcome through WindVane
 * callback helpers, rejecting an empty number as a parameter error.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.browser.api.WVCallBackUtils;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;

public class CunPhone extends YPWebApi {
    @JavascriptInterface
    public void call(JSONObject param, WVCallBackContext callback) {
        String phoneNumber = param.getString("phoneNum");
        if (TextUtils.isEmpty(phoneNumber)) {
            WVCallBackUtils.paramsError(callback, "号码为空");
            return;
        }

        try {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call.
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            WVCallBackUtils.success(callback);
        } catch (ActivityNotFoundException e) {
            WVCallBackUtils.failed(callback, "未找到拨号程序");
        }
    }
}
