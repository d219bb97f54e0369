package com.prilatia.store.retail.framework.service;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * Static utility. Every call goes to TLog while isValid is true; otherwise it goes to
 * android.util.Log under the tag "module.tag".
 */
public final class Logger
{
    public static final String TAG = "Logger";

    public static final String DEF_MODULE = "YP";

    public static void v(String tag, String msg)
    {
        // Overloads without a module log under DEF_MODULE. For example, v("Cfg", "x") with isValid
        // false writes to Logcat tag "YP.Cfg".
        v(Logger.DEF_MODULE, tag, msg);
    }

    public static void v(String module, String tag, String msg)
    {
        if (Logger.isValid) {
            TLog.logv(module, tag, msg);
        } else {
            Log.v(module + "." + tag, msg);
        }
    }

    /**
     * Send a debug log message
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg)
    {
        d(Logger.DEF_MODULE, tag, msg);
    }

    /**
     * Send a debug log message
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg, Throwable tr)
    {
        d(Logger.DEF_MODULE, tag, msg, tr);
    }

    /**
     * Send a debug log message
     * @param module
     * @param tag
     * @param msg
     */
    public static void d(String module, String tag, String msg)
    {
        if (Logger.isValid) {
            TLog.logd(module, tag, msg);
        } else {
            Log.d(module + "." + tag, msg);
        }
    }

    /**
     * Send a debug log message and log the exception.
     * @param module
     * @param tag
     * @param msg
     */
    public static void d(String module, String tag, String msg, Throwable tr)
    {
        if (Logger.isValid) {
            // With a throwable, a debug message goes to TLog at error level, but to Logcat at
            // debug level.
            TLog.loge(module, tag, msg, tr);
        } else {
            Log.d(module + "." + tag, msg, tr);
        }
    }

    /**
     * Send an informational log message
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg)
    {
        i(Logger.DEF_MODULE, tag, msg);
    }

    /**
     * Send an informational log message
     * @param module
     * @param tag
     * @param msg
     */
    public static void i(String module, String tag, String msg)
    {
        if (Logger.isValid) {
            TLog.logi(module, tag, msg);
        } else {
            Log.i(module + "." + tag, msg);
        }
    }

    /**
     * Send a warning log message
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg)
    {
        w(Logger.DEF_MODULE, tag, msg);
    }

    /**
     * Send a warning log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    public static void w(String tag, String msg, Throwable tr)
    {
        w(Logger.DEF_MODULE, tag, msg, tr);
    }

    /**
     * Send a warning log message
     * @param module
     * @param tag
     * @param msg
     */
    public static void w(String module, String tag, String msg)
    {
        if (Logger.isValid) {
            TLog.logw(module, tag, msg);
        } else {
            Log.w(module + "." + tag, msg);
        }
    }

    /**
     * Send a warning log message and log the exception.
     * @param module
     * @param tag
     * @param msg
     * @param tr
     */
    public static void w(String module, String tag, String msg, Throwable tr)
    {
        if (Logger.isValid) {
            TLog.logw(module, tag, msg, tr);
        } else {
            Log.w(module + "." + tag, msg, tr);
        }
    }

    /**
     * Send an error log message
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg)
    {
        e(Logger.DEF_MODULE, tag, msg);
    }

    /**
     * Send an error log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr)
    {
        e(Logger.DEF_MODULE, tag, msg, tr);
    }

    /**
     * Send an error log message
     * @param module
     * @param tag
     * @param msg
     */
    public static void e(String module, String tag, String msg)
    {
        if (Logger.isValid) {
            TLog.loge(module, tag, msg);
        } else {
            Log.e(module + "." + tag, msg);
        }
    }

    /**
     * Send an error log message and log the exception.
     * @param module
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String module, String tag, String msg, Throwable tr)
    {
        if (Logger.isValid) {
            TLog.loge(module, tag, msg, tr);
        } else {
            Log.e(module + "." + tag, msg, tr);
        }
    }

    /**
     * Prints only to standard error and never reaches TLog. A null throwable is ignored.
     */
    public static void log(Throwable throwable)
    {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    /**
     * Behaves exactly like log and shows no toast.
     */
    public static void logAndToastInDevEnv(Throwable throwable)
    {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    /**
     * Public, mutable and read without synchronization on every call. Setting it to false sends
     * all later logs to Logcat.
     */
    public static boolean isValid = true;

    /**
     * 上报事件到UT
     * @param pageName: 页面名称
     * @param arg1: 事件ID
     * @param arg2: 事件名称
     * @param properties
     */
    public static void report(String pageName, String arg1, String arg2, final Map<String, String> properties) {
        // An event missing its page name, event ID or event name is dropped silently.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(arg1) || TextUtils.isEmpty(arg2)) {
            return;
        }
        try {
            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(
                    "",
                    19999,
                    pageName,
                    arg1,
                    arg2,
                    properties);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Throwable t) {
            Logger.e(TAG, "report", t.getMessage(), t);
        }
    }

}
