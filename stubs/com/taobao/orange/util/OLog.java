// Stand-in for the Orange config SDK's logger (not served): writes to android.util.Log.
package com.taobao.orange.util;

import android.util.Log;

public final class OLog {
    public static volatile boolean isUseTlog = true;

    public static void d(String tag, String msg) {
        Log.d("Orange." + tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w("Orange." + tag, msg, t);
    }

    private OLog() {
    }
}
