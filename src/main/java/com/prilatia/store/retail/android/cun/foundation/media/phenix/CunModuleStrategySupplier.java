/*
 * Gives Phenix a ModuleStrategy for each module name. Strategies for the three known names are
 * built lazily and cached in mPriorityMap, so later calls return the same instance. The method is
 * synchronized, so the lookup and the put happen together.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import android.text.TextUtils;

import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.HashMap;
import java.util.Map;

/**
 * 策略控制类
 *
 */
public class CunModuleStrategySupplier implements ModuleStrategySupplier {
    public final static String COMMON = "common";
    public final static String HOMEPAGE_ADS = "homepage-ads";
    public final static String BOOT_IMAGE = "boot-image";
    public final Map<String, ModuleStrategy> mPriorityMap = new HashMap<>();

    @Override
    public synchronized ModuleStrategy get(String module) {
        // A null or empty module name falls back to the common strategy.
        if (TextUtils.isEmpty(module)) {
            module = COMMON;
        }
        ModuleStrategy moduleStrategy = mPriorityMap.get(module);
        if (moduleStrategy == null) {
            if (COMMON.equals(module)) {
                // The fourth arguments 0x11, 0x33 and 0x55 are also values in
                // CunDiskCacheSupplier.SUPPORT_PRIORITIES. Only boot-image passes false as the
                // fifth argument.
                moduleStrategy = new ModuleStrategy(module, 2, 0x11, 0x11, true, true);
            } else if (HOMEPAGE_ADS.equals(module)) {
                moduleStrategy = new ModuleStrategy(module, 2, 0x11, 0x33, true, true);
            } else if (BOOT_IMAGE.equals(module)) {
                moduleStrategy = new ModuleStrategy(module, 2, 0x11, 0x55, false, true);
            } else {
                // Unknown names are not cached, so each call for one logs again and returns null.
                UnitedLog.w("Compat", "not found module strategy with name=%s", module);
            }
            if (moduleStrategy != null) {
                mPriorityMap.put(module, moduleStrategy);
            }
        }
        return moduleStrategy;
    }
}
