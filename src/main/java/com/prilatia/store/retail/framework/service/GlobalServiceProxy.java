/*
 * Supplies shared services to a common library through string keys. The logger key yields a
 * LoggerImpl that forwards to Logger, the thread-pool key yields the ThreadPool singleton, and any
 * other key yields null. getApplicationContext returns null until setApplicationContext has run.
 */
package com.prilatia.store.retail.framework.service;

import android.content.Context;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;

public class GlobalServiceProxy implements ServiceProxy {
    public Context appContext;
    @Override
    public Object getService(String key) {
        // key.equals makes a null key throw NullPointerException. Each logger request builds a new
        // LoggerImpl.
        if (key.equals("common_logger")) {
            return new LoggerImpl();
        } else if (key.equals("common_thread_pool")) {
            return ThreadPool.getInstance();
        }
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return this.appContext;
    }

    @Override
    public void setApplicationContext(Context context) {
        // Keeping the application context, not the passed one, avoids holding an Activity alive. A
        // null context throws.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public ServiceProxy getParent() {
        return null;
    }

    public static class LoggerImpl implements ILogger {

        private LoggerImpl() {}

        @Override
        public void logd(String tag, String logs) {
            // The tag is passed as both module and tag, so without TLog the Android log tag reads
            // "tag.tag".
            Logger.d(tag, tag, logs);
        }

        @Override
        public void logi(String tag, String logs) {
            Logger.i(tag, tag, logs);
        }

        @Override
        public void logw(String tag, String logs) {
            Logger.w(tag, tag, logs);
        }

        @Override
        public void loge(String tag, String logs) {
            Logger.e(tag, tag, logs);
        }

        @Override
        public void loge(String tag, String logs, Exception exception) {
            Logger.e(tag, tag, logs, exception);
        }
    }
}
