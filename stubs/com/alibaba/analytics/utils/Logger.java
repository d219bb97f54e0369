// Stand-in for the analytics SDK's internal logger (not served): writes to android.util.Log.
package com.alibaba.analytics.utils;

import android.util.Log;

public final class Logger {
    public static final String TAG = "Analytics";

    public static void d(String tag, Object... args) {
        Log.d(TAG, format(tag, args));
    }

    public static void w(String tag, Object... args) {
        Log.w(TAG, format(tag, args));
    }

    public static void e(String tag, Object... args) {
        Throwable throwable = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        }
        Log.e(TAG, format(tag, args), throwable);
    }

    static String format(String tag, Object... args) {
        StringBuilder sb = new StringBuilder(tag == null ? "" : tag);
        if (args != null) {
            for (Object arg : args) {
                if (!(arg instanceof Throwable)) {
                    sb.append(' ').append(arg);
                }
            }
        }
        return sb.toString();
    }

    private Logger() {
    }
}
