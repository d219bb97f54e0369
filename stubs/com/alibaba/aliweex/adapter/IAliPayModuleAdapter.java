// Stand-in for AliWeex's Alipay adapter interface (not served).
package com.alibaba.aliweex.adapter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public interface IAliPayModuleAdapter {
    void tradePay(WXSDKInstance instance, JSONObject param, ICallback callback);
}
