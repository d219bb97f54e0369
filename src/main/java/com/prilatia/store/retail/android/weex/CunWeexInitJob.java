/*
 * Sets up the Weex runtime in a fixed order. It installs the JS bridge hook and message transmit,
 * sets environment options, configures AliWeex with the app's module adapters, and starts the SDK
 * engine and plugins. It then hooks the Weex bridge, registers modules, components and item
 * handlers, and posts a completion message. Any Throwable after the first two steps aborts the
 * rest with only a printed stack trace, so the completion message is posted only when every step
 * succeeded.
 */
package com.prilatia.store.retail.android.weex;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.prilatia.store.retail.android.cun.foundation.cunweex.CunWeexInitCompletedMessage;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.weex.adapter.CunAliPayModuleAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunConfigModuleAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunEventModuleAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunFestivalModuleAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunNavigationBarModuleAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunPackageInfoAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunShareModuleAdapter;
import com.prilatia.store.retail.android.weex.adapter.CunUserModuleAdapter;
import com.prilatia.store.retail.android.weex.component.WXWaterMaskView;
import com.prilatia.store.retail.android.weex.dynamic.CunWeexItemHandler;
import com.prilatia.store.retail.android.weex.dynamic.CunWeexNewItemHandler;
import com.prilatia.store.retail.android.weex.hook.JsBridgeHook;
import com.prilatia.store.retail.android.weex.hook.WeexBridgeHook;
import com.prilatia.store.retail.android.weex.message.CunWeexMessageTransmit;
import com.prilatia.store.retail.android.weex.module.CunConfigModule;
import com.prilatia.store.retail.android.weex.module.CunEnvModule;
import com.prilatia.store.retail.android.weex.module.CunLogModule;
import com.prilatia.store.retail.android.weex.module.CunNavgatorModule;
import com.prilatia.store.retail.android.weex.module.CunPermissionModule;
import com.prilatia.store.retail.android.weex.module.CunWeexImageUtil;
import com.prilatia.store.retail.android.weex.module.CunWeexMtopModule;
import com.prilatia.store.retail.android.weex.module.CunWeexPopupModule;
import com.prilatia.store.retail.android.weex.module.CunWindVaneModule;
import com.prilatia.store.retail.android.weex.router.RouterModule;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.init.AbsContextJob;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

public class CunWeexInitJob extends AbsContextJob {

    /**
     * Job name returned by name(); the log calls below use the same text as a literal.
     */
    public static final String MODULE = "YPWeex";

    @Override
    public String name() {
        return MODULE;
    }

    @Override
    public void execute(String s) {
        // These two calls sit outside the try, so an exception from them propagates out of execute
        // instead of being swallowed.
        JsBridgeHook.INSTANCE.hook();
        CunWeexMessageTransmit.init();
        try {
            AppUtils.AppInfo info = AppUtils.getAppInfo();
            // These key-value options are recorded in the Weex environment ahead of
            // initialization; the app info is read once and feeds both version keys.
            WXEnvironment.addCustomOptions("appName", AppContext.getAppTag());
            WXEnvironment.addCustomOptions("appId", AppContext.getAppId());
            WXEnvironment.addCustomOptions("ttid", AppContext.getTTID());
            WXEnvironment.addCustomOptions("versionCode", info.getVersionName());
            WXEnvironment.addCustomOptions("versionName", info.getVersionName());
            // Each adapter supplies the app's implementation for one AliWeex module, and build()
            // fixes the configuration before the engine is initialized.
            AliWeex.getInstance().initWithConfig(AppContext.getApplication(), new AliWeex.Config.Builder()
                    .setShareModuleAdapter(new CunShareModuleAdapter())
                    .setUserModuleAdapter(new CunUserModuleAdapter())
                    .setEventModuleAdapter(new CunEventModuleAdapter())
                    .setConfigAdapter(new CunConfigModuleAdapter())
                    .setNavigationBarModuleAdapter(new CunNavigationBarModuleAdapter())
                    .setFestivalModuleAdapter(new CunFestivalModuleAdapter())
                    .setPageInfoModuleAdapter(new CunPackageInfoAdapter())
                    .setAliPayModuleAdapter(new CunAliPayModuleAdapter())
                    .build()
            );
            AliWXSDKEngine.initSDKEngine();
            // load aliweex plugins
            WeexPluginContainer.loadAll(AppContext.getApplication());

            // The bridge hook goes in only after the engine and plugins are up, and before any app
            // module is registered.
            WeexBridgeHook.INSTANCE.hook();
            // Failures inside registerModules and registerComponents are logged there and do not
            // stop the later steps.
            registerModules();
            registerComponents();
            ComponentEngine.putItemHandler(new CunWeexItemHandler());
            ComponentEngine.putNewItemHandler(new CunWeexNewItemHandler());
            // Posted last, so listeners can rely on modules, components and item handlers being
            // registered.
            BundlePlatform.postMessage(new CunWeexInitCompletedMessage());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void registerModules() {
        // All registrations share one try, so a WXException on any entry skips every entry after
        // it; each string is the name page scripts use to require the module.
        try {
            // 注册全局模块
            WXSDKEngine.registerModule("cunConfig", CunConfigModule.class);
            WXSDKEngine.registerModule("cunWeexPopup", CunWeexPopupModule.class);
            WXSDKEngine.registerModule("cunImageUtil", CunWeexImageUtil.class);
            WXSDKEngine.registerModule("windvane", CunWindVaneModule.class);
            WXSDKEngine.registerModule("navigator", CunNavgatorModule.class);
            WXSDKEngine.registerModule("cunPermission", CunPermissionModule.class);
            WXSDKEngine.registerModule("cunLog", CunLogModule.class);
            WXSDKEngine.registerModule("cunweexenv", CunEnvModule.class);
            WXSDKEngine.registerModule("BundlePlatform", RouterModule.class);
            WXSDKEngine.registerModule("CunWeexRouteHelper", CunWeexRouteHelper.class);
            WXSDKEngine.registerModule("mtop", CunWeexMtopModule.class);
        } catch (WXException e) {
            Logger.e("YPWeex", "registerModules", e);
        }
    }

    public void registerComponents() {
        // 注册全局组件
        try {
            // Only this one component is registered; a failure is logged and otherwise ignored.
            WXSDKEngine.registerComponent("wastermaskview", WXWaterMaskView.class);
        } catch (Exception e) {
             Logger.e("YPWeex", "registerComponents", e);
        }
    }

}
