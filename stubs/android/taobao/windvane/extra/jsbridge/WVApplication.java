// Stand-in for WindVane's WVApplication plugin (not served): its own actions are not rebuilt, so every action is left unhandled (the bridge answers HY_NO_HANDLER).
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVApplication extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        return false;
    }
}
