package com.prilatia.store.retail.android.weex.adapter;

import com.alibaba.aliweex.IConfigAdapter;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.ConfigCenterService;

import java.util.Map;

/**
 * Serves Weex config lookups from the app's ConfigCenterService.
 */
public class CunConfigModuleAdapter implements IConfigAdapter {

	@Override
	public String getConfig(String key, String group, String defaultValue) {
		// The service takes the group first; the service decides what comes back when the key is
		// missing.
		return BundlePlatform.getService(ConfigCenterService.class).getConfigByGroupName(group, key, defaultValue);
	}

	@Override
	public Map<String, String> getConfigs(String group) {
		return BundlePlatform.getService(ConfigCenterService.class).getConfigs(group);
	}

	@Override
	public boolean checkMode(String abTestKey) {
		// A/B checks always report false, so every key reads as off.
		return false;
	}
}
