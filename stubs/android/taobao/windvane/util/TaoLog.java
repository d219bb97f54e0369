// Stand-in for the WindVane SDK's log facade (not served): hands logs to the installed ILog, else to android.util.Log.
package android.taobao.windvane.util;

import android.taobao.windvane.util.log.ILog;
import android.util.Log;

public class TaoLog {
    private static volatile ILog sImpl;
    private static volatile boolean sLogSwitcher;

    public static void setImpl(ILog impl) {
        sImpl = impl;
    }

    public static void setLogSwitcher(boolean on) {
        sLogSwitcher = on;
    }

    public static boolean getLogStatus() {
        return sLogSwitcher;
    }

    public static void d(String tag, String msg) {
        if (!sLogSwitcher) return;
        ILog impl = sImpl;
        if (impl != null) impl.d(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable e) {
        if (!sLogSwitcher) return;
        ILog impl = sImpl;
        if (impl != null) impl.d(tag, msg, e); else Log.d(tag, String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        if (!sLogSwitcher) return;
        ILog impl = sImpl;
        if (impl != null) impl.i(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (!sLogSwitcher) return;
        ILog impl = sImpl;
        if (impl != null) impl.v(tag, msg); else Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        ILog impl = sImpl;
        if (impl != null) impl.w(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable e) {
        ILog impl = sImpl;
        if (impl != null) impl.w(tag, msg, e); else Log.w(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, String msg) {
        ILog impl = sImpl;
        if (impl != null) impl.e(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        ILog impl = sImpl;
        if (impl != null) impl.e(tag, msg, e); else Log.e(tag, String.valueOf(msg), e);
    }
}
