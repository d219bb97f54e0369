/*
 * Routes PHA log lines either to the host's ILogHandler, taken from the SDK adapter, or to
 * android.util.Log. Each level method returns on a null message, prefixes the tag through
 * processTag, and looks up the handler again on every call. A handler installed later therefore
 * takes effect at once, and with no adapter the output goes straight to Logcat.
 */
package com.taobao.pha.core.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHASDK;

public class LogUtils {

    public static final String LOG_PREFIX = "PHA-V2";
    public static final String DEFAULT_TAG = "UNKNOWN_TAG";

    @NonNull
    public static String processMsg(String msg) {
        // String.valueOf would turn null into "null", but the level methods return before calling
        // this on a null message.
        return String.valueOf(msg);
    }

    @NonNull
    public static String processTag(String tag) {
        if (null == tag) {
            tag = DEFAULT_TAG;
        }
        return LOG_PREFIX + '/' + tag;
    }

    @Deprecated
    public static void logi(String msg) {
        logi(DEFAULT_TAG, msg);
    }

    public static void logi(String tag, String msg) {
        // A null message logs nothing at all, not even the string "null".
        if (null == msg) return;

        msg = processMsg(msg);
        tag = processTag(tag);
        ILogHandler logHandler = getLogHandler();
        if (logHandler != null) {
            logHandler.logi(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    @Deprecated
    public static void loge(String msg) {
        loge(DEFAULT_TAG, msg);
    }

    public static void loge(String tag, String msg) {
        if (null == msg) return;

        tag = processTag(tag);
        msg = processMsg(msg);
        ILogHandler logHandler = getLogHandler();
        if (logHandler != null) {
            logHandler.loge(tag, msg);
        } else {
            Log.e(tag, msg);
        }

    }

    @Deprecated
    public static void logd(String msg) {
        logd(DEFAULT_TAG, msg);
    }

    public static void logd(String tag, String msg) {
        if (null == msg) return;

        tag = processTag(tag);
        msg = processMsg(msg);
        ILogHandler logHandler = getLogHandler();
        if (logHandler != null) {
            logHandler.logd(tag, msg);
        } else {
            Log.d(tag, msg);
        }

    }

    public static void logw(String tag, String msg) {
        if (null == msg) return;

        tag = processTag(tag);
        msg = processMsg(msg);
        ILogHandler logHandler = getLogHandler();
        if (logHandler != null) {
            logHandler.logw(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    @Nullable
    public static ILogHandler getLogHandler() {
        if (PHASDK.adapter() == null) {
            return null;
        }
        return PHASDK.adapter().getLogHandler();
    }

}
