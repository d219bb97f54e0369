/*
 * Sends log lines at five levels either to the TLog adapter or to android.util.Log, chosen per
 * call by the shared volatile flag isUseTLog. setUseTLog turns that flag on only after the adapter
 * class loads. Every call prefixes the tag with "NSlide." and builds its message from optional
 * text plus alternating key/value params.
 */
package com.taobao.slide.util;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * SLog writes logs through TLog when it is enabled and available, otherwise through android.util.Log.
 * 
 */

public class SLog {
    public final static String PRE_TAG = "NSlide.";
    public final static String CLASS_TLOG_NAME = "com.taobao.tlog.adapter.AdapterForTLog";

    /**
     * Volatile so a switch made on one thread is seen by logging calls on others without locking.
     */
    public volatile static boolean isUseTLog = false;

    public static void setUseTLog(boolean use) {
        try {
            if (use) {
                // If the adapter class is absent this throws, the assignment below is skipped, and
                // the flag keeps its previous value.
                Class.forName(CLASS_TLOG_NAME);
            }
            isUseTLog = use;
        } catch (Throwable e) {
            //ignore error
        }
    }

    public static void v(String tag, String msg, Object ...params) {
        if(isUseTLog) {
            AdapterForTLog.logv(buildLogTag(tag), buildLogMsg(msg, params));
        } else {
            Log.v(buildLogTag(tag), buildLogMsg(msg, params));
        }
    }

    public static void d(String tag, String msg, Object ...params) {
        if(isUseTLog) {
            AdapterForTLog.logd(buildLogTag(tag), buildLogMsg(msg, params));
        } else {
            Log.d(buildLogTag(tag), buildLogMsg(msg, params));
        }
    }

    public static void i(String tag, String msg, Object ...params) {
        if(isUseTLog) {
            AdapterForTLog.logi(buildLogTag(tag), buildLogMsg(msg, params));
        } else {
            Log.i(buildLogTag(tag), buildLogMsg(msg, params));
        }
    }

    public static void w(String tag, String msg, Object ...params) {
    	if(isUseTLog) {
            AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, params));
    	} else {
            Log.w(buildLogTag(tag), buildLogMsg(msg, params));
    	}
    }

    /**
     * Same routing as the plain w, but the Throwable is passed to the backend so its stack trace
     * is logged.
     */
    public static void w(String tag, String msg, Throwable tr, Object ...params) {
        if(isUseTLog) {
            AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, params), tr);
        } else {
            Log.w(buildLogTag(tag), buildLogMsg(msg, params), tr);
        }
    }

    public static void e(String tag, String msg, Object ...params) {
        if(isUseTLog) {
            AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, params));
        } else {
            Log.e(buildLogTag(tag), buildLogMsg(msg, params));
        }
    }

    public static void e(String tag, String msg, Throwable tr, Object ...params) {
        if(isUseTLog) {
            AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, params), tr);
        } else {
            Log.e(buildLogTag(tag), buildLogMsg(msg, params), tr);
        }
    }

    public static String formatKv(Object key, Object value) {
        StringBuilder sb = new StringBuilder();
        // A null key or value prints as empty, so (null, 5) gives ":5".
        sb.append(key == null ? "" : key)
                .append(":")
                .append(value == null ? "" : value);
        return sb.toString();
    }

    public static String buildLogTag(String tag) {
        return PRE_TAG + tag;
    }

    public static String buildLogMsg(String msg, Object ...params) {
        // Returns "" when both are null. Otherwise each part is preceded by a space, so a
        // non-empty result always starts with one.
        if (msg == null && params == null) return "";
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(" ").append(msg);
        }
        if (params != null) {
            int i = 0;
            // Consumes params in pairs. Given msg "start" and params ("id", 3, "x"), this yields "
            // start id:3", and the check below adds " x".
            for (; i + 1 < params.length; i += 2) {
                sb.append(" ")
                        .append(formatKv(params[i], params[i + 1]));
            }
            // An odd count leaves one unpaired trailing param, which is appended on its own
            // without a colon.
            if (i == params.length - 1) {
                sb.append(" ").append(params[i]);
            }
        }
        return sb.toString();
    }
}
