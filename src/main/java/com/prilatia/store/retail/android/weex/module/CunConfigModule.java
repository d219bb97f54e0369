/*
 * Exposes config-center reads to Weex JS as the cunConfig module. The JS getConfig goes through
 * the static ConfigCenterUtils. Group lookups use the service resolved once in the constructor,
 * and the default value is returned whenever that service is absent.
 */
package com.prilatia.store.retail.android.weex.module;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;

@WeexModule(name = "cunConfig")
public class CunConfigModule extends WXModule {

    public ConfigCenterService service;

    public CunConfigModule() {
        // The service is looked up per module instance and may be null. The null checks below
        // handle that case.
        service = BundlePlatform.getService(ConfigCenterService.class);
    }

    @JSMethod
    public String getConfig(String key, String defaultValue) {
        return ConfigCenterUtils.getConfig(key, defaultValue);
    }

    /**
     * This overload is not a JSMethod, so only Java callers reach it. cacheIfNeed is passed
     * straight to the service.
     */
    public String getConfig(boolean cacheIfNeed, String key, String defaultValue) {
        if (service != null) {
            return service.getConfig(cacheIfNeed, key, defaultValue);
        }
        return defaultValue;
    }

    @JSMethod
    public String getConfigByGroupName(String groupName, String key, String defaultValue) {
        if (service != null) {
            return service.getConfigByGroupName(groupName, key, defaultValue);
        }
        return defaultValue;
    }

}
