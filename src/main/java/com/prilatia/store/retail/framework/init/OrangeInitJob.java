/*
 * Starts the Orange configuration client. execute maps AppContext's env onto Orange's environment
 * and initializes the client with the app key, the version name and full index-update mode. It
 * then registers a logging listener for the "tmyp_retail" namespace and requests that namespace's
 * configs right away. The OLog TLog flag is cleared only after init has run.
 */
package com.prilatia.store.retail.framework.init;

import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.AndroidUtil;
import com.taobao.orange.util.OLog;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class OrangeInitJob extends AbsContextJob {
    public static final String JOB_NAME = "Orange";

    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        // Test and pre-release map to their Orange counterparts; every other env value falls back
        // to ONLINE.
        OConstant.ENV env = AppContext.getEnv() == EnvModeEnum.TEST.getEnvMode() ? OConstant.ENV.TEST :
                (AppContext.getEnv() == EnvModeEnum.PREPARE.getEnvMode() ? OConstant.ENV.PREPARE :
                        OConstant.ENV.ONLINE);
        OrangeConfig.getInstance().init(AppContext.getApplication(),
                new OConfig.Builder()
                        .setAppKey(AppContext.getAppKey())
                        .setAppVersion(AppUtils.getAppInfo().getVersionName())
                        .setEnv(env.getEnvMode())
                        .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                        .build());

        OLog.isUseTlog = false;
        String tmyp_retail = "tmyp_retail";
        OrangeConfig.getInstance().registerListener(new String[]{tmyp_retail, tmyp_retail},
                new YPConfigListener(), false);
        //send request
        OrangeConfig.getInstance().getConfigs(tmyp_retail);
    }

    @Override
    public void lazyInit(String s) {
        super.lazyInit(s);
        AndroidUtil.isMainProcess(AppContext.getContext());

    }


    /**
     * Logs the namespace of each update under the "ConfigCenter" tag and never reads the args map.
     * The private constructor limits creation to OrangeInitJob.
     */
    public static class YPConfigListener implements OConfigListener {
        private YPConfigListener() {
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> args) {
            Logger.d("ConfigCenter", namespace + " Config Update");
        }
    }
}
