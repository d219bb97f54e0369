// Stand-in for the tcommon FLog facade (not served): forwards to the format log the app installs.
package com.taobao.tcommon.log;

public class FLog {

    private static volatile FastFormatLog sFormatLog;
    private static volatile int sMinLevel = 3;

    public static void setFormatLog(FastFormatLog formatLog) {
        sFormatLog = formatLog;
        if (formatLog != null) {
            formatLog.setMinLevel(sMinLevel);
        }
    }

    public static void setMinLevel(int level) {
        sMinLevel = level;
        FastFormatLog log = sFormatLog;
        if (log != null) {
            log.setMinLevel(level);
        }
    }

    /** The installed log, or null; used by the Phenix stand-in's UnitedLog. */
    public static FastFormatLog getFormatLog() {
        return sFormatLog;
    }
}
