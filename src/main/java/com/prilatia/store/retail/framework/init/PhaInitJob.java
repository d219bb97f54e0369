/*
 * Prepares PHA pages. execute runs PhaInitializer with the application, and lazyInit registers the
 * JS bridge under two WindVane plugin names, plus a dev-tools plugin when the app is debuggable.
 */
package com.prilatia.store.retail.framework.init;

import android.content.pm.ApplicationInfo;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.pha.core.devtools.WVDevTools;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.browser.pha.PhaInitializer;
import com.prilatia.store.retail.framework.browser.pha.jsbridge.TBPHAJSBridge;

public class PhaInitJob extends AbsContextJob {
    public static final String JOB_NAME = "PhaInit";

    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        PhaInitializer.init(AppContext.getApplication());
    }

    @Override
    public void lazyInit(String s) {
        super.lazyInit(s);
        // "PHAJSBridge" and "PHABridge" both map to TBPHAJSBridge, so pages using either name
        // reach the same bridge class.
        WVPluginManager.registerPlugin("PHAJSBridge", TBPHAJSBridge.class);
        WVPluginManager.registerPlugin("PHABridge", TBPHAJSBridge.class);

        // The dev tools plugin is registered only in debuggable builds.
        if ((AppContext.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The flag is read from the running application's ApplicationInfo, so it reflects the
            // installed package's debuggable setting.
            WVPluginManager.registerPlugin("WVDevTools", WVDevTools.class);
        }
    }
}
