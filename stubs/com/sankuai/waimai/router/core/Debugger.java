// Stand-in for WMRouter's Debugger (not served): the debug switch and router logs.
package com.sankuai.waimai.router.core;

import android.util.Log;

public class Debugger {
    private static final String TAG = "WMRouter";
    private static boolean sEnableDebug = false;
    private static boolean sEnableLog = false;

    public static void setEnableDebug(boolean enable) {
        sEnableDebug = enable;
    }

    public static boolean isEnableDebug() {
        return sEnableDebug;
    }

    public static void setEnableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void i(String msg, Object... args) {
        if (sEnableLog || sEnableDebug) {
            Log.i(TAG, args.length == 0 ? msg : String.format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void fatal(Throwable t) {
        Log.e(TAG, "router error", t);
    }
}
