/*
 * Intercepts WindVane bridge calls from Weex before they reach the parent module. call and call2
 * first map the requested plugin and method through WVPluginManager.getOriginalPlugin, and replace
 * them when the returned map has at least two entries. Both then strip a "secType" key from the
 * JSON arguments. call carries class, method and arguments in one JSON string, while call2 takes a
 * "plugin.method" name plus a separate params string.
 */
package com.prilatia.store.retail.android.weex.module;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.WXWindVaneModule;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.Map;

/**
 * 在执行call命令的时候做一些字段的过滤
 * 如删掉secType字段
 */
@WeexModule(name = "windvane")
public class CunWindVaneModule extends WXWindVaneModule {

    @Override
    @JSMethod
    public void call(String infoJson, String callback) {
        // Names are rewritten only when the lookup returns a map of two or more entries, whose
        // "name" and "method" values replace class and method. Otherwise they are forwarded as
        // sent.
        if (!TextUtils.isEmpty(infoJson) && infoJson.length() >= 2) {
            JSONObject jsonObject = JSON.parseObject(infoJson);
            String pluginName = jsonObject.getString("class");
            String method = jsonObject.getString("method");

            Map<String, String> originalPlugin = WVPluginManager.getOriginalPlugin(pluginName, method);
            if (originalPlugin != null && originalPlugin.size() >= 2) {
                jsonObject.put("class", originalPlugin.get("name"));
                jsonObject.put("method", originalPlugin.get("method"));
                infoJson = jsonObject.toJSONString();
            }
        }


        // Parses the possibly rewritten string again. A parse error leaves infoJson as it was.
        if (infoJson != null) {
            try {
                JSONObject args = JSON.parseObject(infoJson);
                args.remove("secType");
                infoJson = args.toJSONString();
            } catch (Exception ignore) {

            }

        }

        super.call(infoJson, callback);
    }

    @Override
    @JSMethod
    public void call2(String infoJson, String pluginParams, String successCallback, String failureCallback) {
        // Splits at the first dot, so "Foo.bar.baz" gives plugin "Foo" and method "bar.baz". A
        // name without a dot skips the mapping.
        if (!TextUtils.isEmpty(infoJson) && infoJson.indexOf(".") != -1) {
            String pluginName = infoJson.substring(0, infoJson.indexOf("."));
            String method = infoJson.substring(infoJson.indexOf(".") + 1);
            Map originalPlugin = WVPluginManager.getOriginalPlugin(pluginName, method);
            if (originalPlugin != null && originalPlugin.size() >= 2) {
                infoJson = originalPlugin.get("name") +
                        "." + originalPlugin.get("method");
            }
        }


        // In call2 the arguments are a separate JSON string, so secType is removed from
        // pluginParams and not from the name.
        if (pluginParams != null) {
            try {
                JSONObject args = JSON.parseObject(pluginParams);
                args.remove("secType");
                pluginParams = args.toJSONString();

            } catch (Exception ignore) {

            }

        }

        super.call2(infoJson, pluginParams, successCallback, failureCallback);
    }
}
