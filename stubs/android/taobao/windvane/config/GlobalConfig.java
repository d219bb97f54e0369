// Stand-in for WindVane's global settings (not served).
package android.taobao.windvane.config;

import android.app.Application;

public class GlobalConfig {
    public static Application context;
    public static String zType;
    public static EnvEnum env = EnvEnum.ONLINE;
    public static WVAppParams params;
}
