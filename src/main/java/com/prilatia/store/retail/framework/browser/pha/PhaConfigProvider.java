/*
 * Supplies PHA configuration by reading each requested key from the config center, with an empty
 * string as the default.
 */
package com.prilatia.store.retail.framework.browser.pha;

import com.taobao.pha.core.IConfigProvider;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;

public class PhaConfigProvider extends IConfigProvider.DefaultConfigProvider {

    @Override
    public String getConfig(String s) {
        return ConfigCenterUtils.getConfig(s, "");
    }
}
