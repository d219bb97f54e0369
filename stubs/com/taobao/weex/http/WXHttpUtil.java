// Stand-in for the Weex SDK's HTTP helper (not served): builds the user agent from the environment options.
package com.taobao.weex.http;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public class WXHttpUtil {

    public static String assembleUserAgent(Context ctx, Map<String, String> config) {
        StringBuilder builder = new StringBuilder();
        String appName = config == null ? null : config.get("appName");
        String appVersion = config == null ? null : config.get("versionName");
        builder.append(appName == null ? (ctx == null ? "app" : ctx.getPackageName()) : appName)
                .append('/').append(appVersion == null ? "0" : appVersion)
                .append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(')')
                .append(" Weex/stand-in");
        return builder.toString();
    }
}
