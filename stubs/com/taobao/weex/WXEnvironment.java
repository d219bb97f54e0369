// Stand-in for the Weex SDK's environment options (not served): keeps the custom options the app adds.
package com.taobao.weex;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXEnvironment {
    private static final Map<String, String> sCustomOptions = new ConcurrentHashMap<>();

    public static void addCustomOptions(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        sCustomOptions.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return sCustomOptions;
    }

    /**
     * Only three entries plus custom options; Weex's config also gives app and SDK versions.
     */
    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("os", "android");
        config.put("osVersion", Build.VERSION.RELEASE);
        config.put("deviceModel", Build.MODEL);
        config.putAll(sCustomOptions);
        return config;
    }
}
