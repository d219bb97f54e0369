/*
 * Wraps the Weex mtop module so that a "secType" key is stripped from the request before it is
 * passed to the parent. This applies to both the object-based request and the string-based send.
 */
package com.prilatia.store.retail.android.weex.module;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * 去掉secType 字段
 */
public class CunWeexMtopModule extends WXMtopModule {

    @Override
    @JSMethod
    public void request(JSONObject options, JSCallback success, JSCallback error) {


        if (options != null) {
            options.remove("secType");
        }
        super.request(options,success,error);
    }

    @Override
    @JSMethod
    public void send(String request, JSCallback callback) {
        // If the text is not valid JSON, the exception is swallowed and the original string is
        // sent unchanged.
        try {
            JSONObject params = JSON.parseObject(request);
            params.remove("secType");
            request = params.toJSONString();
        } catch (Exception e) {

        }
        super.send(request,callback);
    }
}
