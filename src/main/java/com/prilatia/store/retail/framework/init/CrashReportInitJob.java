/*
 * Enables the crash reporter at startup. Debug output follows the reporter library's own
 * BuildConfig flag. The configuration dumps system, radio and event logs and all threads, catches
 * ANRs on the main thread only, and turns off deduplication and main-looper sampling. The reporter
 * is identified by the app key with "@android" appended, plus the app version name, the TTID
 * channel and the display nick.
 */
package com.prilatia.store.retail.framework.init;

import com.alibaba.motu.crashreporter.BuildConfig;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.AppUtils;

public class CrashReportInitJob extends AbsContextJob {
    public static final String JOB_NAME = "CrashReport";

    @Override
    public void execute(String s) {
        ReporterConfigure config = new ReporterConfigure();
        config.setEnableDebug(BuildConfig.DEBUG);
        config.setEnableDumpSysLog(true);
        config.setEnableDumpRadioLog(true);
        config.setEnableDumpEventsLog(true);
        config.setEnableCatchANRException(true);
        config.setEnableANRMainThreadOnly(true);
        config.setEnableDumpAllThread(true);
        config.enableDeduplication = false;//不需要去重
        config.isCloseMainLooperSampling = true;//关闭主线程采样
        String appkey = AppContext.getAppKey();
        // The nick passed here is the one present when this job runs.
        MotuCrashReporter.getInstance().enable(
                AppContext.getContext(),
                appkey + "@android", //appkey
                appkey,//secretkey
                AppUtils.getAppInfo().getVersionName(),//app版本号
                AppContext.getTTID(),//渠道号
                Login.getDisplayNick(),//用户昵称
                config);
    }

    @Override
    public String name() {
        return JOB_NAME;
    }
}
