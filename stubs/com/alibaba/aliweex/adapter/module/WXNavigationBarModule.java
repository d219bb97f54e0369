// Stand-in for AliWeex's "navigationBar" module (not served): each call goes to the configured adapter; a null WXError means success, item clicks come back as global events.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXNavigationBarModule extends WXModule {

    private INavigationBarModuleAdapter adapter() {
        return AliWeex.getInstance().getNavigationBarModuleAdapter();
    }

    private void answer(WXError error, JSCallback success, JSCallback failure) {
        JSONObject result = new JSONObject();
        if (error == null) {
            result.put("result", "WX_SUCCESS");
            if (success != null) {
                success.invoke(result);
            }
        } else {
            result.put("result", error.result);
            result.put("message", error.message);
            if (failure != null) {
                failure.invoke(result);
            }
        }
    }

    private WXError noAdapter() {
        WXError error = new WXError();
        error.result = "WX_NOT_SUPPORTED";
        error.message = "no navigation bar adapter";
        return error;
    }

    private INavigationBarModuleAdapter.OnItemClickListener clickEvent(final String eventName) {
        final WXSDKInstance instance = mWXSDKInstance;
        return new INavigationBarModuleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                Map<String, Object> params = new HashMap<>();
                params.put("index", index);
                instance.fireGlobalEventCallback(eventName, params);
            }
        };
    }

    @JSMethod(uiThread = true)
    public void show(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().show(mWXSDKInstance, param), success, failure);
    }

    @JSMethod(uiThread = true)
    public void hide(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().hide(mWXSDKInstance, param), success, failure);
    }

    @JSMethod(uiThread = true)
    public void setTitle(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().setTitle(mWXSDKInstance, param), success, failure);
    }

    @JSMethod(uiThread = true)
    public void setStyle(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().setStyle(mWXSDKInstance, param), success, failure);
    }

    @JSMethod(uiThread = true)
    public void hasMenu(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().hasMenu(mWXSDKInstance, param), success, failure);
    }

    @JSMethod(uiThread = true)
    public void setLeftItem(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().setLeftItem(mWXSDKInstance, param, clickEvent("clickleftitem")), success, failure);
    }

    @JSMethod(uiThread = true)
    public void setRightItem(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().setRightItem(mWXSDKInstance, param, clickEvent("clickrightitem")), success, failure);
    }

    @JSMethod(uiThread = true)
    public void setMoreItem(JSONObject param, JSCallback success, JSCallback failure) {
        answer(adapter() == null ? noAdapter() : adapter().setMoreItem(mWXSDKInstance, param, clickEvent("clickmoreitem")), success, failure);
    }
}
