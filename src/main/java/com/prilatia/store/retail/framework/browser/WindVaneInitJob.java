/*
 * Sets up the WindVane web container for the app in two stages. execute fills WindVane's global
 * context and app parameters, picks the environment and UC key from the app's environment and
 * debug flags, initialises the SDK, then installs the core event listener and the log bridge.
 * lazyInit registers plugins, the monitor, the URL interceptor, offline package support and config
 * management, and initWvJsApiGlobal adds the app's own plugins and an alias. name returns the
 * job's identifying name.
 */
package com.prilatia.store.retail.framework.browser;

import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.extra.WVSchemeProcessor;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.CoreEventCallback;
import android.taobao.windvane.webview.WVSchemeInterceptService;

import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.browser.api.WVLocation;
import com.prilatia.store.retail.framework.browser.api.WVWindow;
import com.prilatia.store.retail.framework.browser.api.YPApplication;
import com.prilatia.store.retail.framework.init.AbsContextJob;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

public class WindVaneInitJob extends AbsContextJob {

    public static final String JOB_NAME = "WindVaneInit";

    public static final String UC_RELEASE_KEY = "YOUR_UC_RELEASE_KEY";
    public static final String UC_DEBUG_KEY = "YOUR_UC_DEBUG_KEY";

    @Override
    public void execute(String currProcName) {
        GlobalConfig.context = AppContext.getApplication(); //注意传的是ApplicationContext
        GlobalConfig.zType = "3";
        WindVaneSDK.openLog(AppUtils.isAppDebug()); // 开启日志

        // Pre-release wins over daily when both flags are set; with neither set, the online
        // environment is used.
        EnvEnum env = EnvEnum.ONLINE;
        if (AppContext.isPreEnv()) {
            env = EnvEnum.PRE;
        } else if (AppContext.isDailyEnv()) {
            env = EnvEnum.DAILY;
        }
        WindVaneSDK.setEnvMode(env); // 设置环境
        WVAppParams params = new WVAppParams();
        params.appKey = AppContext.getAppKey();
        params.ttid = AppContext.getTTID();
        params.appTag = "YPDZ";
        params.appVersion = AppUtils.getAppInfo().getVersionName();
        // Debug builds get the debug UC key and all others get the release key, each as a
        // one-element array.
        if (AppUtils.isAppDebug()) {
            params.ucsdkappkeySec = new String[] { UC_DEBUG_KEY }; // 设置SDK的secret
        } else {
            params.ucsdkappkeySec = new String[] { UC_RELEASE_KEY }; // 设置SDK的secret
        }
        // The SDK is initialised only after the global context, environment and params above are
        // in place. The core listener and log bridge are installed afterwards.
        WindVaneSDK.init(AppContext.getApplication(), params); // 初始化

        // 监听Core事件
        WVCoreSettings.getInstance().setCoreEventCallback(new UcCoreEventCallback());
        // 设置log接口
        TaoLog.setImpl(new WindVaneLogImpl());
    }

    @Override
    public void lazyInit(String currProcName) {
        WVAPI.setup(); // 注册插件
        initWvJsApiGlobal(); // 注册默认的jsapi
        WVMonitor.init();
        WVSchemeInterceptService.registerWVURLintercepter(new WVSchemeProcessor()); // 注册拦截器
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig()); // 注册离线包
        WVPackageAppManager.getInstance().init(AppContext.getContext(), true); // 离线包初始化逻辑
        TBJsApiManager.initJsApi(); //注册淘宝默认的一组jsapi能力
        // Registers the app's YPApplication class under the name WVApplication.
        WVPluginManager.registerPlugin("WVApplication", YPApplication.class);
        TBConfigManager.getInstance().init(AppContext.getContext());
    }

    /**
     * Registers WVWindow and WVLocation under their own names, then maps the call name
     * Base.openWindow onto WVWindow's openWindow.
     */
    public final void initWvJsApiGlobal(){
        /**注册扩展的JsApi**/
        WVPluginManager.registerPlugin("WVWindow", WVWindow.class, true);
        WVPluginManager.registerPlugin("WVLocation", WVLocation.class, true);

        /**注册默认的JsApi对应的方法**/
        WVPluginManager.registerAlias("Base", "openWindow", "WVWindow", "openWindow");
    }

    @Override
    public String name() {
        return JOB_NAME;
    }

    /**
     * Only logs core events. Its private constructor means only the outer class can create it, as
     * execute does.
     */
    public static class UcCoreEventCallback extends CoreEventCallback {

        private UcCoreEventCallback() {
        }

        @Override
        public void onCoreSwitch() {
            Logger.d("YPInit",JOB_NAME,"CoreEventCallback#onCoreSwitch");
        }

        @Override
        public void onUCCorePrepared() {
            // Also logs whether the UC core is supported at that moment.
            Logger.d("YPInit",JOB_NAME,"CoreEventCallback#onUCCorePrepared: ucSupport = " + WVCore.getInstance().isUCSupport());
        }
    }
}
