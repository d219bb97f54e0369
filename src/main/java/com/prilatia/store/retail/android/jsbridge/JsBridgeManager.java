/*
 * Registers the app's JS bridge plugins and method aliases with WindVane's WVPluginManager,
 * mapping the object names pages call to native plugin classes. Three alias groups forward calls
 * to methods on registered plugins: CUNRoute.openPage to Route, CUNWVConfig.getOrangeConfig to
 * CUNBase, and five CUNUI methods to UIService. Pages can reach a name only after injectBridge has
 * registered it.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.prilatia.store.retail.android.jsbridge.alipay.AlipayPlugin;
import com.prilatia.store.retail.android.jsbridge.printer.CunPrinterPlugin;
import com.prilatia.store.retail.android.jsbridge.video.CunSelectVideoPlugin;

/**
 * Holds only the static registration entry point and is final, so it is not subclassed.
 */
public final class JsBridgeManager {

    /**
     * bridge注册类
     */
    public static void injectBridge() {
        // Some plugins are registered with a third argument of true and others with the
        // two-argument form; what that flag changes is decided inside WVPluginManager.
        WVPluginManager.registerPlugin("CUNAccount", com.prilatia.store.retail.android.jsbridge.CUNAccount.class, true);
        WVPluginManager.registerPlugin("CUNScan", CUNScan.class, true);
        WVPluginManager.registerPlugin("CunShare", CunShare.class, true);
        WVPluginManager.registerPlugin("Route", CunRouter.class);
        WVPluginManager.registerAlias("CUNRoute", "openPage", "Route", "openPage");
        WVPluginManager.registerPlugin("WVNative", com.prilatia.store.retail.android.jsbridge.CunNative.class, true);
        WVPluginManager.registerPlugin("CUNDatePickerHandler", CunDatePickerPlugin.class);
        WVPluginManager.registerPlugin("CUNPhone", CunPhone.class);
        WVPluginManager.registerPlugin("CUNBase", CunBasePlugin.class);
        WVPluginManager.registerAlias("CUNWVConfig", "getOrangeConfig", "CUNBase", "getOrangeConfig");
        WVPluginManager.registerPlugin("CUNCommonHandler", com.prilatia.store.retail.android.jsbridge.CunCommonPlugin.class);
        WVPluginManager.registerPlugin("CUNMapHandler", com.prilatia.store.retail.android.jsbridge.CunLocationPlugin.class);
        WVPluginManager.registerPlugin("CUNSecurityPay", AlipayPlugin.class);
        WVPluginManager.registerPlugin("UIService", CunUiPlugin.class);
        // Each alias maps a JavaScript object and method name onto a registered plugin's method,
        // so CUNUI.confirm runs CunUiPlugin.confirm through the UIService plugin registered just
        // above.
        WVPluginManager.registerAlias("CUNUI", "alert", "UIService", "alert");
        WVPluginManager.registerAlias("CUNUI", "confirm", "UIService", "confirm");
        WVPluginManager.registerAlias("CUNUI", "showSingleSelect", "UIService", "showSingleSelect");
        WVPluginManager.registerAlias("CUNUI", "showDateTimePicker", "UIService", "showDateTimePicker");
        WVPluginManager.registerAlias("CUNUI", "showItemsDialog", "UIService", "showItemsDialog");
        WVPluginManager.registerPlugin("CUNPrinter", CunPrinterPlugin.class);
        WVPluginManager.registerPlugin("CUNSelectVideoHandler", CunSelectVideoPlugin.class);
    }
}
