/*
 * Tells JS which server environment the app runs against.
 */
package com.prilatia.store.retail.android.weex.module;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.framework.AppContext;

@WeexModule(name = "cunweexenv")
public class CunEnvModule extends WXModule {

    @JSMethod(uiThread = false)
    public String getEnv() {
        // The daily flag is checked first, so it wins if both flags are set. Anything else reports
        // "online".
        return AppContext.isDailyEnv() ? "daily" : AppContext.isPreEnv() ? "pre" : "online";
    }
}
