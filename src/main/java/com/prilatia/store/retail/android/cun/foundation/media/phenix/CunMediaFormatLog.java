/*
 * Routes Phenix's FLog output to the app Logger, formatting each pattern with fastFormat and
 * filtering by a minimum level.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import com.taobao.tcommon.log.FastFormatLog;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 日志管理类
 *
 */
public final class CunMediaFormatLog extends FastFormatLog {
    /**
     * Minimum priority, 3 by default, so a priority of 2 is not loggable.
     */
    public int minLevel = 3;

    @Override
    public boolean isLoggable(int priority) {
        return priority >= minLevel;
    }

    @Override
    public void setMinLevel(int minLevel) {
        // Levels are clamped to 2..7, so setMinLevel(0) stores 2 and setMinLevel(10) stores 7.
        if (minLevel < 2) {
            minLevel = 2;
        } else if (minLevel > 7) {
            minLevel = 7;
        }
        this.minLevel = minLevel;
    }

    @Override
    public void v(String tag, String pattern, Object... args) {
        // The level methods do not check isLoggable themselves; they forward every call.
        Logger.v(tag, fastFormat(pattern, args));
    }

    @Override
    public void d(String tag, String pattern, Object... args) {
        Logger.d(tag, fastFormat(pattern, args));
    }

    @Override
    public void i(String tag, String pattern, Object... args) {
        Logger.i(tag, fastFormat(pattern, args));
    }

    @Override
    public void w(String tag, String pattern, Object... args) {
        Logger.w(tag, fastFormat(pattern, args));
    }

    @Override
    public void e(String tag, String pattern, Object... args) {
        Logger.e(tag, fastFormat(pattern, args));
    }

    @Override
    public void e(int priority, String tag, String msg) {

        // The priority argument is ignored, and every message here goes to Logger.e.
        Logger.e(tag, msg);
    }
}
