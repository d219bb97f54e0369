/*
 * Routes WindVane's internal logging into the app's Logger, so TaoLog output lands alongside the
 * app's own logs. The init job's execute installs it through TaoLog.setImpl, and creating it also
 * turns TaoLog's log switch on. Each level method forwards to the matching Logger method, and
 * log(priority, ...) dispatches by Android priority.
 */
package com.prilatia.store.retail.framework.browser;

import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.log.ILog;
import android.util.Log;

import com.prilatia.store.retail.framework.service.Logger;

public class WindVaneLogImpl implements ILog {

    public static final String DELIMITER = "\n";

    public WindVaneLogImpl() {
        TaoLog.setLogSwitcher(true);
    }

    @Override
    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable e) {
        Logger.d(tag, msg, e);
    }

    @Override
    public void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        Logger.e(tag, msg, e);
    }

    @Override
    public void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable e) {
        // Only the throwable's message is kept, appended after a newline, so "load" and "timeout"
        // give "load\ntimeout". The stack trace is not passed on.
        Logger.i(tag, msg + DELIMITER + e.getMessage());
    }

    @Override
    public void v(String tag, String msg) {
        Logger.v(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable e) {
        // As in the info variant, the message is appended and the stack trace is dropped.
        Logger.v(tag, msg + DELIMITER + e.getMessage());
    }

    @Override
    public void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        Logger.w(tag, msg, e);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        // DEBUG, INFO, WARN and ERROR map to their own methods; VERBOSE, ASSERT and any other
        // value fall through to v.
        switch (priority) {
            case Log.DEBUG:
                d(tag, msg);
                break;
            case Log.INFO:
                i(tag, msg);
                break;
            case Log.WARN:
                w(tag, msg);
                break;
            case Log.ERROR:
                e(tag, msg);
                break;
            default:
                v(tag, msg);
                break;
        }
    }

    @Override
    public boolean isLogLevelEnabled(int level) {
        // Every level is reported as enabled.
        return true;
    }
}
