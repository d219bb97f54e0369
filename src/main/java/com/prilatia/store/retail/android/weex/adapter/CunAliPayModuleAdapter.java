/*
 * Supplies the Weex pay module adapter; its tradePay returns at once without using the instance,
 * parameters or callback.
 */
package com.prilatia.store.retail.android.weex.adapter;

import com.alibaba.aliweex.adapter.IAliPayModuleAdapter;
import com.alibaba.aliweex.adapter.ICallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public class CunAliPayModuleAdapter implements IAliPayModuleAdapter {

    @Override
    public void tradePay(WXSDKInstance instance, JSONObject param, ICallback callback) {
    }
}
