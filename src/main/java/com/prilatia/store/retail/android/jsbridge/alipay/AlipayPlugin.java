/*
 * Lets web pages start Alipay payments and password checks through the WindVane JS bridge. Each
 * bridge method first requires the host context to be an Activity, then passes its JSON arguments
 * to the AlipayProxy looked up through AlipayRuntimeContext. The proxy answers later through a
 * RequestCallback. Either outcome is packed by wrapResult into a WVResult holding status, memo and
 * result, and is sent back to the page as success or error on the WVCallBackContext. The methods
 * differ only in what they forward: a full parameter object, the three ValidParam fields, or a
 * ready order string read from a url field.
 */
package com.prilatia.store.retail.android.jsbridge.alipay;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

public class AlipayPlugin extends YPWebApi {
    /**
     * 拼接支付参数（或直接使用signStr）并调起支付宝
     *
     * @param params 支付参数，没有signStr时补充 appenv、extern_token、app_name
     * @param callback 回调 status、memo、result
     */
    @JavascriptInterface
    public void signAndGo(JSONObject params, final WVCallBackContext callback) {
        // The proxy calls take an Activity, so any other context ends the call at once with an
        // error.
        if (!(mContext instanceof Activity)) {
            callback.error("Native find a error!");
            return;
        }
        // The proxy builds the order string from every parameter unless signStr is non-blank, in
        // which case signStr alone is used. So the environment, login and app-name keys are only
        // needed, and only added, in the first case, overwriting any keys of the same names.
        if (!params.containsKey("signStr") || StringUtil.isBlank(params.getString("signStr"))) {
            // The fields are joined with '^' and the app's version name comes last, e.g. version
            // 3.2.0 ends the value with version=3.2.0.
            params.put("appenv", "appid=YOUR_ALIPAY_APP_ID^system=android^version=" + AppUtils.getAppInfo().getVersionName());
            params.put("extern_token", Login.getSid());
            params.put("app_name", "tb");
        }

        // With AlipayProxyImpl this returns at once, and the callback runs later on the main
        // thread, so the page is answered after signAndGo has returned.
        AlipayRuntimeContext.getAlipayProxy().alipay((Activity) mContext, params, new AlipayProxy.RequestCallback() {
            @Override
            public void onSuccess(String resultStatus, String memo, String result) {
                callback.success(wrapResult(true, resultStatus, memo, result));
            }

            @Override
            public void onFailure(String resultStatus, String memo, String result) {
                callback.error(wrapResult(false, resultStatus, memo, result));
            }
        });
    }

    /**
     * 定义参数类
     */
    public static class ValidParam {
        /**
         * fastjson fills these fields by matching JSON keys of the same names, and a missing key
         * leaves its field null; all three go unchanged to validPwd.
         */
        public String uuid;
        public String api_service;
        public String tip;
    }

    /**
     * 验证密码
     *
     * @param param ValidParam 的 JSON 串
     * @param callback
     *          status 结果码
     *          memo 结果描述
     *          result 返回结果
     */
    @JavascriptInterface
    public void validatePwd(JSONObject param, final WVCallBackContext callback) {
        // Takes the JSONObject the bridge dispatch passes (a String parameter is never called).
        ValidParam params = JSON.parseObject(param.toJSONString(), ValidParam.class);
        // The callback may be null in this method, so every reply to the page is null-checked.
        if (params == null) {
            if (callback != null) {
                callback.error();
            }
            return;
        }
        if (mContext instanceof Activity) {
            AlipayRuntimeContext.getAlipayProxy().validPwd((Activity) mContext, params.uuid, params.api_service, params.tip, new AlipayProxy.RequestCallback() {
                @Override
                public void onSuccess(String resultStatus, String memo, String result) {
                    if (callback != null) {
                        callback.success(wrapResult(true, resultStatus, memo, result));
                    }
                }

                @Override
                public void onFailure(String resultStatus, String memo, String result) {
                    if (callback != null) {
                        callback.error(wrapResult(false, resultStatus, memo, result));
                    }
                }
            });
        }
    }

    /**
     * Builds the page's payload with the code HY_SUCCESS or HY_FAILED, chosen by paySuccess. Each
     * field goes through StringUtil.defaultIfBlank, so the page gets all three keys even when the
     * SDK leaves one blank.
     */
    private WVResult wrapResult(boolean paySuccess, String resultStatus, String memo, String result) {
        WVResult wvResult = new WVResult();
        wvResult.setResult(paySuccess ? "HY_SUCCESS" : "HY_FAILED");
        wvResult.addData("status", StringUtil.defaultIfBlank(resultStatus));
        wvResult.addData("memo", StringUtil.defaultIfBlank(memo));
        wvResult.addData("result", StringUtil.defaultIfBlank(result));

        return wvResult;
    }


    /**
     * 验证支付密码
     *
     * @param param 含 url 的 JSON 串
     * @param callback
     *          status 结果码
     *          memo 结果描述
     *          result 返回结果
     */
    @JavascriptInterface
    public void checkPayPasswordAction(JSONObject param, WVCallBackContext callback) {
        // Takes the JSONObject the bridge dispatch passes (a String parameter is never called).
        JSONObject params = parseJson(param.toJSONString());
        // parseJson turns any parse exception into null, which is answered here with a bare error.
        if (params == null) {
            callback.error();
            return;
        }
        if (!(mContext instanceof Activity)) {
            callback.error();
            return;
        }
        // The url value must already be a complete order string: it goes to the String form of
        // alipay, so transform never touches it.
        String url = params.getString("url");
        if (StringUtil.isNotBlank(url)) {
            AlipayRuntimeContext.getAlipayProxy().alipay((Activity) mContext, url, new AlipayProxy.RequestCallback() {
                @Override
                public void onSuccess(String resultStatus, String memo, String result) {
                    callback.success(wrapResult(true, resultStatus, memo, result));
                }

                @Override
                public void onFailure(String resultStatus, String memo, String result) {
                    callback.error(wrapResult(false, resultStatus, memo, result));
                }
            });
        }
    }

    /**
     * Logs and swallows any parsing exception, so callers must treat null as failure.
     */
    private JSONObject parseJson(String param) {
        try {
            return JSON.parseObject(param);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

}
