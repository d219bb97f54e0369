// Stand-in for AliWeex's "mtop" module (not served): a page's request goes through the mtop client (and so the gateway stand-in) on a worker thread; the response envelope goes to the callbacks.
package com.alibaba.aliweex.adapter.module.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class WXMtopModule extends WXModule {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * options: api, v, data (object or JSON text), ecode / needLogin, type ("GET"/"POST") or
     * post, timeout (ms). success gets the response envelope, error gets it (or the ret code) on
     * failure.
     */
    @JSMethod(uiThread = false)
    public void request(final JSONObject options, final JSCallback success, final JSCallback error) {
        if (options == null || TextUtils.isEmpty(options.getString("api"))) {
            if (error != null) {
                error.invoke(failure("", "", "ANDROID_SYS_MTOP_MISSING_API", "api is empty"));
            }
            return;
        }
        final Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                boolean ok;
                try {
                    MtopResponse response = send(context, options);
                    ok = response != null && response.isApiSuccess();
                    result = envelope(options, response);
                } catch (Exception e) {
                    ok = false;
                    result = failure(options.getString("api"), options.getString("v"), "ANDROID_SYS_GENERATE_MTOP_REQUEST_ERROR", String.valueOf(e.getMessage()));
                }
                JSCallback target = ok ? success : error;
                if (target != null) {
                    target.invoke(result);
                }
            }
        });
    }

    /** The same request as a JSON string; the single callback gets the envelope either way. */
    @JSMethod(uiThread = false)
    public void send(String request, JSCallback callback) {
        JSONObject options;
        try {
            options = JSON.parseObject(request);
        } catch (Exception e) {
            options = null;
        }
        request(options, callback, callback);
    }

    private static boolean flag(JSONObject options, String key) {
        Object value = options.get(key);
        if (value == null) {
            return false;
        }
        String text = String.valueOf(value);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    private static MtopResponse send(Context context, JSONObject options) {
        MtopRequest request = new MtopRequest();
        request.setApiName(options.getString("api"));
        request.setVersion(TextUtils.isEmpty(options.getString("v")) ? "*" : options.getString("v"));
        request.setNeedEcode(flag(options, "ecode") || flag(options, "needEcode"));
        request.setNeedSession(flag(options, "needLogin") || flag(options, "needSession") || request.isNeedEcode());
        Object data = options.get("data");
        request.setData(data == null ? "{}" : (data instanceof String ? (String) data : JSON.toJSONString(data)));
        MtopBuilder builder = Mtop.instance(null, context == null ? null : context.getApplicationContext(), "").build(request, "");
        boolean post = "POST".equalsIgnoreCase(options.getString("type")) || flag(options, "post");
        builder.reqMethod(post ? MethodEnum.POST : MethodEnum.GET);
        Integer timeout = options.getInteger("timeout");
        if (timeout != null && timeout > 0) {
            builder.setSocketTimeoutMilliSecond(timeout);
        }
        return builder.syncRequest();
    }

    private static JSONObject envelope(JSONObject options, MtopResponse response) {
        if (response == null) {
            return failure(options.getString("api"), options.getString("v"), "ANDROID_SYS_NETWORK_ERROR", "no response");
        }
        byte[] body = response.getBytedata();
        if (body != null && body.length > 0) {
            try {
                JSONObject parsed = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (parsed != null) {
                    return parsed;
                }
            } catch (Exception ignore) {
                // not JSON: answered from the ret code below
            }
        }
        return failure(response.getApi(), response.getV(), response.getRetCode(), response.getRetMsg());
    }

    private static JSONObject failure(String api, String v, String code, String msg) {
        JSONObject result = new JSONObject();
        result.put("api", api);
        result.put("v", v);
        JSONArray ret = new JSONArray();
        ret.add(code + "::" + msg);
        result.put("ret", ret);
        result.put("data", new JSONObject());
        return result;
    }
}
