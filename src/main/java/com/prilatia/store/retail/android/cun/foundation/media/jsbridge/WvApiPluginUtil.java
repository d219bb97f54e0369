/*
 * Builds the code, memo and result JSON envelope used for WindVane JS bridge replies, and parses
 * JSON text leniently. The pack methods build the envelope and hand it to a WVCallBackContext as
 * success or error. The toResult methods only return the envelope string for the caller to send.
 * COMMON_SUCCESS and COMMON_ERROR are the code values the simple helpers fill in.
 */
package com.prilatia.store.retail.android.cun.foundation.media.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

public class WvApiPluginUtil {

  public static final int    COMMON_SUCCESS = 1;
  public static final int    COMMON_ERROR = 10000;

  public static void packSuccessJsResult(int code, String msg, JSONObject result,
      WVCallBackContext wvCallBackContext) {
    packJsResult(code, msg, result, wvCallBackContext, true);
  }

  public static void packFailJsResult(int code, String msg, JSONObject data,
      WVCallBackContext callback) {
    packJsResult(code, msg, data, callback, false);
  }

  public static final String RESULT_CODE = "code";
  public static final String RESULT_MEMO = "memo";
  public static final String RESULT_RESULT = "result";

  /**
   * Shared by both pack wrappers. The result key is added only when result is non-null, while code
   * and memo are always present. wvCallBackContext is dereferenced without a check, so it must be
   * non-null. isSuccess selects whether the same JSON string goes to success or to error.
   */
  public static void packJsResult(int code, String msg, JSONObject result,
      WVCallBackContext wvCallBackContext, boolean isSuccess) {
    JSONObject jsonObject = new JSONObject();
    if (result != null) {
      jsonObject.put(RESULT_RESULT, result);
    }
    jsonObject.put(RESULT_CODE, code);
    jsonObject.put(RESULT_MEMO, msg);
    if (isSuccess) {
      wvCallBackContext.success(jsonObject.toJSONString());
    } else {
      wvCallBackContext.error(jsonObject.toJSONString());
    }
  }

  /**
   * 返回出错不带内容
   *
   * @param wvCallBackContext 回调上下文
   */
  public static void packFailResult(WVCallBackContext wvCallBackContext) {
    // Passes an empty JSONObject rather than null, so the reply still carries a result key holding
    // {} next to code 10000 and an empty memo.
    packFailJsResult(COMMON_ERROR, "", new JSONObject(), wvCallBackContext);
  }

  /**
   * 返回成功带内容
   *
   * @param result 返回的数据对象
   * @param wvCallBackContext 回调上下文
   */
  public static void packSuccessResult(JSONObject result, WVCallBackContext wvCallBackContext) {
    packSuccessJsResult(COMMON_SUCCESS, "", result, wvCallBackContext);
  }


  /**
   * 用户将要返回的 code,memo,result 转化成 bridge 返回格式对应的 wvResult
   *
   * @param code   返回状态码
   * @param memo   操作提示 描述文字
   * @param result 操作完成后 需要返回的数据对象 object
   *
   * @return 转化成 bridge 返回格式对应的 wvResult json String
   */
  public static String toResult(int code, String memo, JSONObject result) {
    JSONObject wvResult = new JSONObject();
    wvResult.put("memo", memo);
    wvResult.put("code", code);
    wvResult.put("result", result);
    return wvResult.toJSONString();
  }

  /**
   * 用户将要返回的 code,memo,result 转化成 bridge 返回格式对应的 wvResult
   */
  public static String toResult(int code, String memo, JSONArray result) {
    // The true argument makes fastjson keep insertion order, so this overload serializes memo,
    // code and result in that order. The JSONObject overload and the simple helpers build
    // unordered objects.
    JSONObject wvResult = new JSONObject(true);
    wvResult.put(RESULT_MEMO, memo);
    wvResult.put(RESULT_CODE, code);
    wvResult.put(RESULT_RESULT, result);
    return wvResult.toString();
  }

  /**
   * 返回简单的成功
   */
  public static String toResultSimpleSuccess() {
    JSONObject wvResult = new JSONObject();
    wvResult.put("memo", "");
    wvResult.put("code", WvApiPluginUtil.COMMON_SUCCESS);
    // result here is an empty string, not an empty object as in packFailResult, so JS callers see
    // a different type in the two cases.
    wvResult.put("result", "");
    return wvResult.toJSONString();
  }

  /**
   * 返回简单的失败
   */
  public static String toResultSimpleError() {
    JSONObject wvResult = new JSONObject();
    wvResult.put("memo", "");
    wvResult.put("code", WvApiPluginUtil.COMMON_ERROR);
    wvResult.put("result", "");
    return wvResult.toJSONString();
  }



  /**
   * Never returns null. Empty or null input, text that fails to parse (the exception is logged),
   * and a parse that yields null all produce a new empty JSONObject.
   */
  @NonNull
    public static JSONObject parseToFastJObj(@Nullable String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new JSONObject();
        }
        JSONObject jSONObject;
        try {
            jSONObject = JSON.parseObject(jsonStr);
        } catch (Exception e) {
            Logger.log(e);
            jSONObject = new JSONObject();
        }
        if (jSONObject == null) {
            return new JSONObject();
        }
        return jSONObject;
    }
}
