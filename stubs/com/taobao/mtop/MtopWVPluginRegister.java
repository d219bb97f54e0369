// Stand-in for mtop's WindVane bridge registration (not served): puts the "MtopWVPlugin" JS API into the WindVane registry.
package com.taobao.mtop;

import android.taobao.windvane.jsbridge.WVPluginManager;

public final class MtopWVPluginRegister {

    public static final String PLUGIN_NAME = "MtopWVPlugin";

    private MtopWVPluginRegister() {
    }

    public static void register() {
        WVPluginManager.registerPlugin(PLUGIN_NAME, MtopWVPlugin.class);
    }
}
