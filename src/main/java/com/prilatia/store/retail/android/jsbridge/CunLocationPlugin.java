/*
 * Gets the device location for a web page through the shared LocationPluginHelper and returns it
 * through the WindVane callback. The request's reGeocode flag is captured before the asynchronous
 * request starts and read again in the success listener. A fix at exactly (0, 0) is treated as a
 * failure. A real fix is turned into string fields and sent through the static success helper.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.utils.StringUtil;

import org.json.JSONException;

public class CunLocationPlugin extends YPWebApi {

    @JavascriptInterface
    public void getLocation(JSONObject obj, final WVCallBackContext wvCallBack) {
        String reGeocode = obj.getString("reGeocode");
        // A blank or missing value becomes "false"; later only the exact string "true" turns on
        // the regeocode field, so "TRUE" or "1" leave it off.
        reGeocode = StringUtil.isBlank(reGeocode) ? "false" : obj.getString("reGeocode");
        final String finalReGeocode = reGeocode;
        LocationPluginHelper.getInstance().startLocation(mContext, new LocationPluginHelper.OnLocationChangeListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // A latitude and longitude both of 0 counts as no fix; the error text is the
                // provider's message with its code appended, or a fixed hint when the provider
                // gave none.
                if (location.getLatitude() == 0 && location.getLongitude() == 0) { //定位的时候无法获取定位信息
                    JSONObject resultJson = new JSONObject();
                    if (StringUtil.isNotBlank(location.getErrorInfo())) {
                        resultJson.put("errorMessage", location.getErrorInfo() + " code: " + location.getErrorCode());
                    } else {
                        resultJson.put("errorMessage", "网络连接或定位失败，请打开GPS或者检查网络后重试");
                    }
                    resultJson.put("success", "false");
                    if (wvCallBack != null) {
                        wvCallBack.error(resultJson.toString());
                    }
                    return;
                }
                org.json.JSONObject resultObj = new org.json.JSONObject();
                try {
                    // Each number is sent as a string, for example a latitude of 30.25 becomes
                    // "30.25".
                    resultObj.put("latitude", "" + location.getLatitude());//当前纬度
                    resultObj.put("longitude", "" + location.getLongitude());//当前经度
                    resultObj.put("altitude", "" + location.getAltitude());//海拔
                    resultObj.put("speed", "" + location.getSpeed());//速度
                    if ("true".equals(finalReGeocode)) {
                        // The regeocode value is the JSON that location.toJson(1) returns, added
                        // only when reGeocode was "true".
                        resultObj.put("regeocode", location.toJson(1));
                    }
                    packJsSuccessResult(resultObj, wvCallBack);
                } catch (JSONException e) {
                    // If building the result fails, the page gets an error whose errorMessage is
                    // the exception message, without a success field.
                    e.printStackTrace();
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("errorMessage", e.getMessage());
                    wvCallBack.error(resultJson.toString());
                }
            }

            @Override
            public void onLocationFailure(String failureResult) {
                JSONObject resultJson = new JSONObject();
                // The helper's failure text is passed straight to the page as errorMessage.
                resultJson.put("errorMessage", failureResult);
                wvCallBack.error(resultJson.toString());
            }
        });
    }

    /**
     * windvane内部返回值的处理封装
     */
    public static void packJsSuccessResult(org.json.JSONObject json, WVCallBackContext wvCallBack) {
        // Being static, this helper can answer any WindVane callback with an org.json payload; a
        // failure while setting data falls back to a bare error().
        WVResult result = new WVResult();

        try {
            result.setData(json);
            result.setSuccess();
            wvCallBack.success(result);
        } catch (Exception e) {
            wvCallBack.error();
        }
    }
}
