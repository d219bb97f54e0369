// Stand-in for the tcommon formatted log base class (not served): "%s"-style patterns formatted with String.format.
package com.taobao.tcommon.log;

import java.util.Locale;

public abstract class FastFormatLog {

    public abstract boolean isLoggable(int priority);

    public abstract void setMinLevel(int minLevel);

    public abstract void v(String tag, String pattern, Object... args);

    public abstract void d(String tag, String pattern, Object... args);

    public abstract void i(String tag, String pattern, Object... args);

    public abstract void w(String tag, String pattern, Object... args);

    public abstract void e(String tag, String pattern, Object... args);

    public abstract void e(int priority, String tag, String msg);

    public String fastFormat(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        try {
            return String.format(Locale.US, pattern, args);
        } catch (RuntimeException e) {
            return pattern;
        }
    }
}
