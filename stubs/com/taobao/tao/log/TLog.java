// Stand-in for the TLog remote-log SDK (not served): writes to android.util.Log as "module.tag", dropping levels below the one TLogInitializer was given.
package com.taobao.tao.log;

import android.util.Log;

public final class TLog {

    private static boolean enabled(LogLevel level) {
        return level.ordinal() >= TLogInitializer.getInstance().getLogLevel().ordinal();
    }

    private static String tag(String module, String tag) {
        return module + "." + tag;
    }

    public static void logv(String module, String tag, String msg) {
        if (enabled(LogLevel.V)) {
            Log.v(tag(module, tag), String.valueOf(msg));
        }
    }

    public static void logd(String module, String tag, String msg) {
        if (enabled(LogLevel.D)) {
            Log.d(tag(module, tag), String.valueOf(msg));
        }
    }

    public static void logi(String module, String tag, String msg) {
        if (enabled(LogLevel.I)) {
            Log.i(tag(module, tag), String.valueOf(msg));
        }
    }

    public static void logw(String module, String tag, String msg) {
        if (enabled(LogLevel.W)) {
            Log.w(tag(module, tag), String.valueOf(msg));
        }
    }

    public static void logw(String module, String tag, String msg, Throwable tr) {
        if (enabled(LogLevel.W)) {
            Log.w(tag(module, tag), String.valueOf(msg), tr);
        }
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String module, String tag, String msg) {
        Log.e(tag(module, tag), String.valueOf(msg));
    }

    public static void loge(String module, String tag, String msg, Throwable tr) {
        Log.e(tag(module, tag), String.valueOf(msg), tr);
    }

    private TLog() {
    }
}
