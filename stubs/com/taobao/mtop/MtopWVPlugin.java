// Stand-in for mtop's WindVane plugin (not served): a page's MtopWVPlugin.send call made as a real mtop call.
package com.taobao.mtop;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Action "send" (also "request"), params {"api", "v", "data": object or JSON text, "post"/"type":
 * "POST", "ecode"/"needLogin", "sessionOption", "headers"/"ext_headers"}. Answers with the gateway's
 * envelope ({"api","v","ret":[..],"data":{..}}): success for SUCCESS, error otherwise; a missing api
 * answers HY_PARAM_ERR.
 */
public class MtopWVPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action) && !"request".equals(action)) {
            return false;
        }
        final JSONObject options;
        try {
            options = params == null || params.isEmpty() ? new JSONObject() : JSON.parseObject(params);
        } catch (RuntimeException e) {
            callback.error("{\"ret\":[\"HY_PARAM_ERR\"]}");
            return true;
        }
        final String api = options.getString("api");
        if (api == null || api.isEmpty()) {
            callback.error("{\"ret\":[\"HY_PARAM_ERR\"]}");
            return true;
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(options.containsKey("v") ? options.getString("v") : "1.0");
        Object data = options.get("data");
        request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
        boolean ecode = options.getBooleanValue("ecode") || options.getBooleanValue("needLogin");
        request.setNeedEcode(ecode);
        request.setNeedSession(ecode || "AutoLoginOnly".equals(options.getString("sessionOption"))
                || options.getBooleanValue("needSession"));
        final MtopBuilder builder = Mtop.instance(null, mContext, null).build(request, null);
        String type = options.getString("type");
        boolean post = options.getBooleanValue("post") || "POST".equalsIgnoreCase(type);
        builder.reqMethod(post ? MethodEnum.POST : MethodEnum.GET);
        JSONObject headers = options.getJSONObject("headers") != null ? options.getJSONObject("headers")
                : options.getJSONObject("ext_headers");
        if (headers != null) {
            Map<String, String> extra = new HashMap<String, String>();
            for (String key : headers.keySet()) {
                extra.put(key, headers.getString(key));
            }
            builder.headers(extra);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = builder.syncRequest();
                final String result = envelope(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isApiSuccess()) {
                            callback.success(result);
                        } else {
                            callback.error(result);
                        }
                    }
                });
            }
        }, "mtop-wv-plugin").start();
        return true;
    }

    private static String envelope(MtopResponse response) {
        JSONObject result = null;
        if (response.getBytedata() != null) {
            try {
                result = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
                // not JSON: answered from the codes below
            }
        }
        if (result == null) {
            result = new JSONObject(true);
            result.put("api", response.getApi());
            result.put("v", response.getV());
            result.put("ret", new JSONArray().fluentAdd(response.getRetCode() + "::" + response.getRetMsg()));
            result.put("data", new JSONObject());
        }
        return result.toJSONString();
    }
}
