/*
 * Static logging facade over android.util.Log with one fixed tag. A shared, mutable isDebug flag
 * silences info, debug and warning output and changes how throwables are handled. Error output is
 * always written and is also forwarded to TLog. Message bodies are built by format2String.
 */
package com.taobao.android.sopatch.logger;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class Logger {

    public static final String TAG = "SoPatchLogger";
    /**
     * Public and mutable, so it can be changed directly or through setDebug; it defaults to true.
     */
    public static boolean isDebug = true;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static void i(String title, Object... contents) {
        if (isDebug) {
            Log.i(TAG, title + ":" + format2String(contents));
        }
    }

    public static void d(String title, Object... contents) {
        if (isDebug) {
            Log.d(TAG, title + ":" + format2String(contents));
        }
    }

    /**
     * Not gated by isDebug. Logcat gets the title plus the body, so e("X","u","fail") writes
     * "X:->u->fail", while TLog receives only the body.
     */
    public static void e(String title, Object... contents) {
        String msg = format2String(contents);
        Log.e(TAG, title + ":" + msg);
        // Any Throwable from TLog is swallowed, so error logging itself cannot throw here.
        try {
            TLog.loge(TAG,msg);
        } catch (Throwable t) {

        }
    }


    public static void w(String title, Object... contents) {
        if (isDebug) {
            Log.w(TAG, title + ":" + format2String(contents));
        }
    }

    /**
     * With isDebug set, the throwable is rethrown wrapped in a RuntimeException; otherwise the
     * call does nothing.
     */
    public static void throwException(Throwable throwable) {
        if (isDebug) {
            throw new RuntimeException(throwable);
        }
    }

    public static void printThrowable(Throwable throwable) {
        if (isDebug) {
            throwable.printStackTrace();
            if (throwable.getMessage() != null) {
                Log.e(TAG, throwable.getMessage());
            }
        }
    }

    /**
     * A null array yields an empty string. Null elements are skipped and every other element is
     * prefixed with "->", so ("a", null, 3) gives "->a->3".
     */
    public static String format2String(Object... contents) {
        if (contents != null) {
            StringBuilder builder = new StringBuilder();
            for (Object content : contents) {
                if (content != null) {
                    builder.append("->");
                    builder.append(content.toString());
                }
            }
            return builder.toString();
        }
        return "";
    }

}
