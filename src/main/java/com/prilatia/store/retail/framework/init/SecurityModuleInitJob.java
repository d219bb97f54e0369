/*
 * Initializes the security guard SDK in execute and logs the result code. lazyInit then looks up
 * SecurityService through BundlePlatform, so the service is obtained ahead of its first use.
 */
package com.prilatia.store.retail.framework.init;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.SecurityService;

public class SecurityModuleInitJob extends AbsContextJob {

    public static final String JOB_NAME = "SecurityJob";

    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        //安全组件初始化
        int code = SecurityGuardManager.getInitializer().initialize(getContext());
        // A return code of 0 counts as success. Any other code is only logged, and execute returns
        // normally without throwing.
        Logger.d(MODULE, JOB_NAME, code == 0 ? "init success." : "init failed. code = " + code);
        if (code == 0) {
            Logger.d(MODULE, JOB_NAME, "current appKey = " + AppContext.getAppKey());
        }
    }

    @Override
    public void lazyInit(String s) {
        //提前获取安全服务
        BundlePlatform.getService(SecurityService.class);
    }

}
