/*
 * Lets a web page open the scanner screen and get back the scanned code. scan stores the page's
 * callback in a SparseArray under request code 1, then routes to the scan page for an activity
 * result and passes the page's options as extras. onActivityResult looks up the callback by
 * request code, replies with the code or a failure message, and removes it. Because there is one
 * fixed key, a second scan started before the first returns replaces the earlier callback.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.king.zxing.CameraScan;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.WVCallBackUtils;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.Logger;

import org.json.JSONException;

/**
 * 扫一扫
 */
public class CUNScan extends YPWebApi {

    private final SparseArray<WVCallBackContext> mWvCallBackMap = new SparseArray<>();
    private static final int REQUEST_CODE_SCAN = 0x1;


    @JavascriptInterface
    public void scan(JSONObject param, WVCallBackContext callback) {
        // Defaults used when the page sends no parameters: the result is returned, and there is no
        // tip or hint text.
        String fetchCode = "true";
        String scanPlaceholder = "";
        String desc = "";
        String type = "767";
        if(param != null){
            // A blank isReturnScanResult keeps the default "true"; any other text, even "false",
            // is passed on as given.
            String temp = param.getString("isReturnScanResult");
            if(temp != null && temp.trim().length() != 0){
                fetchCode = temp;
            }
            // These may be null when absent; TextUtils.isEmpty below treats null as empty, so no
            // extra is added for them.
            desc = param.getString("tipText");
            scanPlaceholder = param.getString("inputHintText");
            String scanType = param.getString("type");
            if (!TextUtils.isEmpty(scanType)) {
                type = scanType;
            }
        }
        mWvCallBackMap.put(REQUEST_CODE_SCAN, callback);
        DefaultUriRequest request = new DefaultUriRequest(mContext, "tmypretail://scan/common");
        // The request code links the result back to the callback stored above.
        request.activityRequestCode(REQUEST_CODE_SCAN);
        request.putExtra("fetchCode",fetchCode);
        if (!TextUtils.isEmpty(type)) {
            request.putExtra("extra_type",type);
        }

        if (!TextUtils.isEmpty(desc)) {
            request.putExtra("extra_hint_text", desc);
        }
        if (!TextUtils.isEmpty(scanPlaceholder)) {
            request.putExtra("extra_input_hint_text", scanPlaceholder);
        }

        BundlePlatform.route(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         WVCallBackContext callback = mWvCallBackMap.get(requestCode);
        // Codes other than 1 find no callback and return here, after the base class call above.
        if(callback == null){
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if(data == null || data.getExtras() == null){
                    WVCallBackUtils.failed(callback, "扫码失败, 请稍后重试");
                    return;
                }
                org.json.JSONObject rs = new org.json.JSONObject();
                try {
                    String code =data.getStringExtra(CameraScan.SCAN_RESULT);
                    // The scanned text goes under both code and resultString. A JSON error is
                    // logged and the reply is still sent, possibly without those fields.
                    rs.put("code", code);
                    rs.put("resultString", code);
                } catch (JSONException e) {
                    Logger.log(e);
                }
                // A fresh result: data added to the shared RET_SUCCESS would go out with every later success.
                WVResult result = new WVResult();
                result.addData("result", rs);
                WVCallBackUtils.success(callback, result);
            } else {
                WVCallBackUtils.failed(callback, "扫码失败, 请稍后重试");
            }
        }
        mWvCallBackMap.remove(requestCode);
    }
}
