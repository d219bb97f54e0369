// Stand-in for the update SDK's logger factory (not served): writes to android.util.Log under "Update.<class>".
package com.taobao.update.datasource.logger;

public final class LoggerWrapper {

    public static Log getLog(Class<?> owner, String prefix) {
        final String tag = "Update." + (owner == null ? "" : owner.getSimpleName());
        final String pre = prefix == null ? "" : prefix + " ";
        return new Log() {
            @Override
            public void d(String msg) {
                android.util.Log.d(tag, pre + msg);
            }

            @Override
            public void i(String msg) {
                android.util.Log.i(tag, pre + msg);
            }

            @Override
            public void w(String msg) {
                android.util.Log.w(tag, pre + msg);
            }

            @Override
            public void e(String msg) {
                android.util.Log.e(tag, pre + msg);
            }

            @Override
            public void e(String msg, Throwable t) {
                android.util.Log.e(tag, pre + msg, t);
            }
        };
    }

    private LoggerWrapper() {
    }
}
