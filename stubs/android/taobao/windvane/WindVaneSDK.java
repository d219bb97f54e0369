// Stand-in for the WindVane SDK entry (not served): keeps the settings the app gives it.
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.util.TaoLog;

public class WindVaneSDK {
    private static volatile boolean sInitialized;

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static void init(Context context, WVAppParams params) {
        if (GlobalConfig.context == null && context != null) {
            GlobalConfig.context = (Application) context.getApplicationContext();
        }
        GlobalConfig.params = params;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** The SDK's own trusted hosts: https or http pages of taobao.com, tmall.com and alipay.com. */
    public static boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : new String[]{"taobao.com", "tmall.com", "alipay.com"}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
