// Stand-in for Phenix's UnitedLog (not served): forwards to the FastFormatLog installed through FLog, if any.
package com.taobao.phenix.common;

import com.taobao.tcommon.log.FLog;
import com.taobao.tcommon.log.FastFormatLog;

public class UnitedLog {

    public static void d(String tag, String pattern, Object... args) {
        FastFormatLog log = FLog.getFormatLog();
        if (log != null && log.isLoggable(3)) {
            log.d(tag, pattern, args);
        }
    }

    public static void i(String tag, String pattern, Object... args) {
        FastFormatLog log = FLog.getFormatLog();
        if (log != null && log.isLoggable(4)) {
            log.i(tag, pattern, args);
        }
    }

    public static void w(String tag, String pattern, Object... args) {
        FastFormatLog log = FLog.getFormatLog();
        if (log != null && log.isLoggable(5)) {
            log.w(tag, pattern, args);
        }
    }

    public static void e(String tag, String pattern, Object... args) {
        FastFormatLog log = FLog.getFormatLog();
        if (log != null && log.isLoggable(6)) {
            log.e(tag, pattern, args);
        }
    }
}
