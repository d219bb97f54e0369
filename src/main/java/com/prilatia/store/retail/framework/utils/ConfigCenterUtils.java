/*
 * Reads values from the ConfigCenterService found through the router, turning a missing service or
 * any thrown error into the caller's default. The service is looked up on every call, so calls
 * made before it is available simply return defaults.
 */
package com.prilatia.store.retail.framework.utils;

import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 配置中心快捷读取：默认命名空间下的配置项
 */
public final class ConfigCenterUtils {

    /**
     * The class has only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private ConfigCenterUtils() {
    }

    /**
     * 读取配置值
     * @param key: 配置项key
     * @param defaultValue: 默认值
     * @return 配置值；服务不可用时返回默认值
     */
    public static String getConfig(String key, String defaultValue) {
        try {
            ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
            if (service != null) {
                return service.getConfig(key, defaultValue);
            }
        } catch (Throwable t) {
            // Config is read on many paths (router interceptors, weex), so a lookup never throws.
            Logger.e(ConfigCenterService.MODULE, "getConfig " + key + " failed", t);
        }
        return defaultValue;
    }

    /**
     * 读取开关配置，仅 "true"（不区分大小写）为开
     * @param key: 配置项key
     * @param defaultValue: 默认值
     * @return 开关状态
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
            if (service != null) {
                return service.getSwitchConfig(key, defaultValue);
            }
        } catch (Throwable t) {
            // The error is logged with the key and the default is returned, so a switch reads as
            // its default whenever the service fails.
            Logger.e(ConfigCenterService.MODULE, "getBoolean " + key + " failed", t);
        }
        return defaultValue;
    }
}
