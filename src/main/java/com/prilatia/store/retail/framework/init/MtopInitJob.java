/*
 * Sets up the mtop network SDK in two stages. execute sets the app-key indexes, the version code
 * and TLog use, creates the instance, and switches it to the environment matching AppContext.
 * lazyInit registers the WindVane plugin, swaps in the app's filter manager once the SDK reports
 * it is initialized, and adds a network reporting interceptor. Both stages get the instance
 * through Mtop.instance with a null id, the context and the TTID.
 */
package com.prilatia.store.retail.framework.init;

import anetwork.channel.interceptor.InterceptorManager;

import com.taobao.mtop.MtopWVPluginRegister;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.mtop.ReportNetworkIntercept;
import com.prilatia.store.retail.framework.mtop.YpMtopFilterManager;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopInitJob extends AbsContextJob {

    public static final String JOB_NAME = "mtopsdk.Mtop";

    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        // Defaults to ONLINE; only an exact test or pre-release env value changes it below.
        EnvModeEnum envMode = EnvModeEnum.ONLINE;
        int onlineAppKeyIndex = EnvModeEnum.ONLINE.getEnvMode();
        int dailyAppKeyIndex = EnvModeEnum.TEST.getEnvMode();
        // The online and daily index values reuse the env-mode numbers of ONLINE and TEST.
        MtopSetting.setAppKeyIndex(null, onlineAppKeyIndex, dailyAppKeyIndex);
        MtopSetting.setAppVersion(null, String.valueOf(AppUtils.getAppInfo().getVersionCode()));
        TBSdkLog.setTLogEnabled(true);
        if (AppContext.getEnv() == EnvModeEnum.TEST.getEnvMode()) {
            // 日常环境
            envMode = EnvModeEnum.TEST;
        } else if (AppContext.getEnv() == EnvModeEnum.PREPARE.getEnvMode()) {
            // 预发环境
            envMode = EnvModeEnum.PREPARE;
        }
        Mtop mtopInstance = Mtop.instance(null,
                AppContext.getContext(), AppContext.getTTID());
        MtopAccountSiteUtils.bindInstanceId("INNER", "taobao");

        // 切换environment
        mtopInstance.switchEnvMode(envMode);
        // The device utdid from AppContext is registered after the environment switch.
        mtopInstance.registerUtdid(AppContext.getUtdId());

    }

    @Override
    public void lazyInit(String s) {
        MtopWVPluginRegister.register();
        Mtop mtopInstance = Mtop.instance(
                null, AppContext.getContext(), AppContext.getTTID());
        // If checkMtopSDKInit returns false the existing filter manager is kept, and only the
        // interceptor below is added.
        if (mtopInstance.checkMtopSDKInit()) {
            try {
                // Blocks the calling thread for 200 ms before the filter manager is replaced; an
                // interrupt just ends the wait early.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                //ignore
            }
            Logger.d(MODULE, JOB_NAME, "mtop init finish. replace filterManager");
            mtopInstance.getMtopConfig().filterManager = new YpMtopFilterManager();
        }

        // Added on every lazyInit call, whatever the SDK check above returned.
        InterceptorManager.addInterceptor(new ReportNetworkIntercept());
    }
}
