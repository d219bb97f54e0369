// Stand-in for AliWeex's WindVane-to-Weex callback (not served): a plugin's JSON answer is handed to the page's JS callbacks as an object.
package com.alibaba.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;

public class WXWindVaneCallBack implements IJsApiSucceedCallBack, IJsApiFailedCallBack {
    private final JSCallback mSuccess;
    private final JSCallback mFailure;

    public WXWindVaneCallBack(JSCallback success, JSCallback failure) {
        mSuccess = success;
        mFailure = failure;
    }

    private static Object parse(String result) {
        if (result == null || result.length() == 0) {
            return new com.alibaba.fastjson.JSONObject();
        }
        try {
            return JSON.parse(result);
        } catch (Exception e) {
            return result;
        }
    }

    @Override
    public void succeed(String result) {
        if (mSuccess != null) {
            mSuccess.invoke(parse(result));
        }
    }

    @Override
    public void fail(String result) {
        if (mFailure != null) {
            mFailure.invoke(parse(result));
        }
    }
}
