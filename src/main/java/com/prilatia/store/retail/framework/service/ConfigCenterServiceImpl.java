/*
 * Reads configuration values from OrangeConfig namespaces and turns them into strings, switches or
 * fastjson objects. Every typed getter funnels through getConfig(boolean, String, String), which
 * picks the namespace, asks OrangeConfig with the caller's default and logs the result. The JSON
 * getters then parse that string and return null on an empty value or a parse error.
 * getConfigByGroupName and getConfigs skip that funnel: they query a namespace the caller names
 * and log nothing.
 */
package com.prilatia.store.retail.framework.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

/**
 * 后台配置中心服务实现类
 */
@RouterService(interfaces = ConfigCenterService.class, singleton = true)
public class ConfigCenterServiceImpl implements ConfigCenterService {

    public ConfigCenterServiceImpl() {

    }

    @Override
    public String getKVConfig(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return getConfig(false, key, defaultValue);
    }

    @Override
    public String getConfig(boolean high, String key, String defaultValue) {
        String namespace = DEF_NAME_SPACE;
        // DEF_HIGH_SPACE and DEF_NAME_SPACE hold the same string, so high=true and high=false read
        // the same namespace. The emptiness check keeps the default namespace when the high one is
        // blank.
        if (high && !TextUtils.isEmpty(DEF_HIGH_SPACE)) {
            namespace = DEF_HIGH_SPACE;
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        Logger.d(MODULE, "Get", "[getConfig] " + key + " = " + value);
        return value;
    }


    public String getConfigByGroupName(String groupName, String key, String defaultValue) {

        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }
    public Map<String,String> getConfigs(String groupName) {

        return OrangeConfig.getInstance().getConfigs(groupName);
    }
    @Override
    public boolean getSwitchConfig(String key, boolean defaultValue) {
        // The boolean default becomes "true" or "false" for the lookup. Only a value equal to
        // "true", ignoring case, gives true, so "TRUE" yields true while "1", "yes" or null yield
        // false.
        String value = getConfig(key, defaultValue ? "true" : "false");
        return "true".equalsIgnoreCase(value);
    }

    @Override
    public <T> T getJSONObjectConfig(String key, Class<T> type, String defaultValue) {
        String value = getConfig(key, defaultValue);
        // An empty or null result returns null here instead of reaching fastjson.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Malformed or mismatched JSON is logged under the default module and returned as
            // null, the same as a missing value.
            return JSON.parseObject(value, type);
        } catch (Exception e) {
            Logger.e("getJSONObjectConfig", e.getMessage());
            return null;
        }
    }

    @Override
    public JSONObject getJSONObjectConfig(String key, String defaultValue) {
        String value = getConfig(key, defaultValue);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value);
        } catch (Exception e) {
            Logger.e(MODULE, "getJSONObjectConfig failed. " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public <T> List<T> getJSONArrayConfig(String key, Class<T> type, String defaultValue) {
        String value = getConfig(key, defaultValue);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseArray(value, type);
        } catch (Exception e) {
            Logger.e(MODULE, "getJSONObjectConfig failed. " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public JSONArray getJSONArrayConfig(String key, String defaultValue) {
        String value = getConfig(key, defaultValue);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseArray(value);
        } catch (Exception e) {
            Logger.e(MODULE, "getJSONObjectConfig failed. " + e.getMessage(), e);
            return null;
        }
    }
}
