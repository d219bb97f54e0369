// Stand-in for AliWeex's "alipay" module (not served): tradePay goes to the configured Alipay adapter.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IAliPayModuleAdapter;
import com.alibaba.aliweex.adapter.ICallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXAliPayModule extends WXModule {

    @JSMethod(uiThread = true)
    public void tradePay(JSONObject param, final JSCallback callback) {
        IAliPayModuleAdapter adapter = AliWeex.getInstance().getAliPayModuleAdapter();
        if (adapter == null || mWXSDKInstance == null) {
            return;
        }
        adapter.tradePay(mWXSDKInstance, param, new ICallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }
}
