/*
 * Two JS bridge methods: one reads a configuration value from ConfigCenterService, and the other
 * reports app, device, OS and screen details. Both build a fastjson object and pass it to
 * WvApiPluginUtil.packSuccessResult.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.jsbridge.utils.WvApiPluginUtil;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.Locale;

public class CunBasePlugin extends YPWebApi {

    @JavascriptInterface
    public void getOrangeConfig(JSONObject param,
                                WVCallBackContext callback) {
        // Returns without answering the page when the parameter object or the key is missing.
        if (param == null) {
            return;
        }
        String key = param.getString("key");
        String group = param.getString("group");
        if (key == null) {
            return;
        }
        ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
        String value = null;

        // A given group selects the grouped lookup; otherwise the plain lookup runs. Both pass
        // null as the default, so an unknown key is sent back with value null.
        if (group != null) {
            value = service.getConfigByGroupName(group, key, null);
        } else {
            value = service.getConfig(key, null);
        }
        JSONObject result = new JSONObject();
        result.put("value", value);
        WvApiPluginUtil.packSuccessResult(result, callback);
    }


    @JavascriptInterface
    public void getClientInfo(JSONObject param, WVCallBackContext callback) {
        JSONObject info = new JSONObject();
        info.put("appName", "");
        info.put("appID", AppContext.getAppId());
        // Language and country joined by a hyphen; for example, "en" and "US" give "en-US".
        info.put("lang", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo();
        info.put("deviceId", AppContext.getUtdId());

        info.put("appVersion", appInfo.getVersionName());
        info.put("clientVersion", appInfo.getVersionCode());
        // The same Android release string fills both osVersion and platformVersion.
        String osVersion = Build.VERSION.RELEASE;
        info.put("osVersion", osVersion);
        info.put("platformVersion", osVersion);
        info.put("platform", "android");
        info.put("app_channelId", AppContext.getChannelId());

        String brand = Build.BRAND;
        info.put("mobBrand", brand);
        String mobType = Build.MODEL;
        info.put("mobType", mobType);

        DisplayMetrics displayMetrics = AppContext.getResources().getDisplayMetrics();
        // Width and height in pixels from the app's resources; for example, 1080 and 2340 become
        // "1080x2340".
        info.put("resolution", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        WvApiPluginUtil.packSuccessResult(info, callback);
    }
}
