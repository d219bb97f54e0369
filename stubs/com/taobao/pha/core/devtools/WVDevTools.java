// Stand-in for the PHA SDK's WindVane dev tools plugin (not served): there is no dev tools server, so no action is handled.
package com.taobao.pha.core.devtools;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDevTools extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
