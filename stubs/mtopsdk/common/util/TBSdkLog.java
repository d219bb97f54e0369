// Stand-in for mtop's TBSdkLog (not served): switches the SDK's log output; lines go to android.util.Log.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {

    private static volatile boolean tLogEnabled;

    private TBSdkLog() {
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static boolean isTLogEnabled() {
        return tLogEnabled;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
