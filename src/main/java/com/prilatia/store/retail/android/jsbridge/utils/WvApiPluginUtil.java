/*
 * Wraps results for bridge callbacks and builds matching JSON strings, all keyed by code, memo and
 * result, with 1 marking success and 10000 error. packFailResult and packSuccessResult both route
 * through packJsResult. parseToFastJObj turns an incoming parameter string into a fastjson object.
 */
package com.prilatia.store.retail.android.jsbridge.utils;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 供WvApi使用的工具类
 */
@Deprecated
public class WvApiPluginUtil {

    public static final String RESULT_CODE = "code";
    public static final String RESULT_MEMO = "memo";
    public static final String RESULT_RESULT = "result";
    public static final int COMMON_SUCCESS = 1;
    public static final int COMMON_ERROR = 10000;

    /**
     * Converts the fastjson object to org.json by serializing and reparsing it so it can be added
     * to the WVResult, and adds code as a string. Any exception, such as a conversion failure,
     * sends a bare error with no payload.
     */
    public static void packJsResult(int code, String memo, JSONObject obj, WVCallBackContext wvCallBackContext) {
        WVResult result = new WVResult();
        try {
            if (obj != null) {
                result.addData(RESULT_RESULT, new org.json.JSONObject(obj.toJSONString()));
            }
            result.addData(RESULT_CODE, String.valueOf(code));
            result.addData(RESULT_MEMO, memo);
            result.setSuccess();
            wvCallBackContext.success(result);
        } catch (Exception e) {
            wvCallBackContext.error();
        }
    }

    /**
     * Still delivered through the success callback, so the page can tell failure only by code
     * "10000" in the payload.
     */
    public static void packFailResult(WVCallBackContext wvCallBackContext) {
        packJsResult(COMMON_ERROR,"",new JSONObject(),wvCallBackContext);
    }

    public static void packSuccessResult(JSONObject obj, WVCallBackContext wvCallBackContext) {
        packJsResult(COMMON_SUCCESS,"",obj,wvCallBackContext);
    }

    /**
     * Unlike packJsResult, this keeps code as a number in the returned string.
     */
    public static String toResult(int code,String memo,JSONObject result){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RESULT_MEMO,memo);
        jsonObject.put(RESULT_CODE,code);
        jsonObject.put(RESULT_RESULT,result);
        return jsonObject.toJSONString();
    }
    /**
     * result is an empty string here rather than an object.
     */
    public static String toResultSimpleSuccess(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RESULT_MEMO,"");
        jsonObject.put(RESULT_CODE,COMMON_SUCCESS);
        jsonObject.put(RESULT_RESULT,"");
        return jsonObject.toJSONString();
    }

    public static String toResultSimpleError(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RESULT_MEMO,"");
        jsonObject.put(RESULT_CODE,COMMON_ERROR);
        jsonObject.put(RESULT_RESULT,"");
        return jsonObject.toJSONString();
    }


    /**
     * Empty or null input and unparsable text both yield a new empty object, and parse failures
     * are logged first.
     */
    @NonNull
    public static JSONObject parseToFastJObj(@Nullable String orgParam) {
        //解析 params
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(orgParam)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = JSON.parseObject(orgParam);
            } catch (Exception e) {
                Logger.log(e);
                jsonObject = new JSONObject();
            }
        }
        return jsonObject;
    }

}
