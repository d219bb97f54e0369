/*
 * Keeps one lazily created ThreadPoolExecutor that hands each task straight to a thread through a
 * SynchronousQueue, so nothing waits in a buffer: an idle thread takes the task or a new thread
 * starts, up to the maximum. When every thread is busy, the rejection handler blocks the caller
 * for up to mEnqueueTimeoutSecond waiting for a thread to free up. If none does, it runs the task
 * on a one-off thread outside the pool. Sizes and keep-alive are read at construction and can be
 * reapplied with updateThreadPoolConfig.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ElegantThreadHandler implements IThreadHandler {

    public static final String TAG = "ElegantThreadHandler";
    /**
     * With zero core threads, the pool holds no threads once each has been idle for the keep-alive
     * time.
     */
    public static final int DEFAULT_CORE_POOL_SIZE = 0;
    public static final int DEFAULT_MAX_POOL_SIZE = 5;
    public static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 3;
    public static final int DEFAULT_ENQUEUE_TIMEOUT_SECOND = 5;

    public static final String NORMAL_THREAD_NAME_PREFIX = "pha-thread-";

    public final AtomicInteger mThreadNumber = new AtomicInteger(0);

    public final ThreadPoolExecutor mExecutorService;

    /**
     * Seconds the rejection handler waits for a worker to take a refused task; stays 5 until
     * updateThreadPoolConfig reads enqueue_timeout_second, since the constructor does not read
     * that key.
     */
    public int mEnqueueTimeoutSecond = DEFAULT_ENQUEUE_TIMEOUT_SECOND;

    /**
     * Creates the instance when this class is first loaded, which the first getInstance call
     * triggers; class initialization runs the block once even under concurrent first calls.
     */
    public static class ElegantThreadHandlerHolder {
        public static final ElegantThreadHandler INSTANCE;
        static {
            LogUtils.loge(TAG, "init ElegantThreadHandlerHolder");
            INSTANCE = new ElegantThreadHandler();
        }
    }

    @NonNull
    public static ElegantThreadHandler getInstance() {
        return ElegantThreadHandlerHolder.INSTANCE;
    }

    private ElegantThreadHandler() {
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                mThreadNumber.getAndAdd(1);
                LogUtils.loge(TAG, "Current thread num:" + mThreadNumber);
                String threadName = NORMAL_THREAD_NAME_PREFIX + mThreadNumber;
                Thread thread = new Thread(r, threadName);
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject trackMap = new JSONObject();
                        trackMap.put("threadName", t.getName());
                        trackMap.put("msg", e.toString());
                        MonitorController.reportFail("threadHandler", trackMap, PHAErrorType.CLIENT_ERROR.toString(), "Thread uncaught exception");
                    }
                });
                return thread;
            }
        };

        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            // Last resort when no thread can be created: unless the executor is shut down, it
            // drops the head of the queue and calls execute with the task again.
            public final RejectedExecutionHandler discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject trackMap = new JSONObject();
                trackMap.put("type", "Thread rejected execution");
                boolean offerResult = false;
                String msg;
                String type = PHAErrorType.CLIENT_ERROR.toString();
                try {
                    // A SynchronousQueue offer succeeds only if a worker is waiting for work, so
                    // this blocks the submitting thread up to mEnqueueTimeoutSecond for a busy
                    // worker to finish and take r; an interruption or other failure leaves
                    // offerResult false.
                    offerResult = executor.getQueue().offer(r, mEnqueueTimeoutSecond, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtils.loge(TAG, e.getMessage());
                    // fall down
                }

                if(!offerResult) {
                    try {
                        // The fallback thread comes from the same factory, so it gets the next
                        // pha-thread name and crash reporting, but the pool does not track it and
                        // it ends after running r once.
                        factory.newThread(r).start();
                        msg = "Thread enqueue task failed";
                    } catch (Exception e) {
                        msg = "Thread create task failed";
                        MonitorController.reportFail("threadHandler", trackMap, type, msg);
                        discardOldestPolicy.rejectedExecution(r, executor);
                    }
                } else {
                    // The message records which path ran: a successful hand-off reports that the
                    // policy was invoked, and a started fallback thread reports the failed
                    // enqueue.
                    msg = "Thread rejected policy invoked";
                }
                MonitorController.reportFail("threadHandler", trackMap, type, msg);
            }
        };

        int maxPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveTime = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
        int threadPoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);


        // There is no queue capacity; with the defaults at most 5 tasks run inside the pool at
        // once, and a sixth concurrent task goes to the rejection handler.
        mExecutorService = new ThreadPoolExecutor(threadPoolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                factory,
                handler
        );
        try {
            // If the executor refuses core timeout, which it does for a keep-alive of 0, the
            // failure is only logged and core threads stay alive.
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.getMessage());
        }

        printThreadPoolConfig();
    }


    @Override
    public Future<?> post(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }

    @Override
    public <T> Future<T> post(Callable<T> callable) {
        return mExecutorService.submit(callable);
    }

    public static int getIntFromConfig (String key, int defaultValue) {
        if(null == key) {
            return defaultValue;
        }
        String value = PHASDK.configProvider().getConfig(key);
        if(TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.toString());
            return defaultValue;
        }
    }

    /**
     * Applies current config to the running pool. Core size and maximum are set in whichever order
     * keeps core no greater than maximum at each step.
     */
    public void updateThreadPoolConfig() {
        LogUtils.loge(TAG,"updateThreadPoolConfig");
        printThreadPoolConfig();
        if(mExecutorService != null) {
            int corePoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
            int maxPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
            // For example, going from core 0 and max 5 to core 8 and max 10 takes the first
            // branch, so max becomes 10 before core becomes 8.
            if (corePoolSize > mExecutorService.getMaximumPoolSize()) {
                mExecutorService.setMaximumPoolSize(maxPoolSize);
                mExecutorService.setCorePoolSize(corePoolSize);
            } else {
                mExecutorService.setCorePoolSize(corePoolSize);
                mExecutorService.setMaximumPoolSize(maxPoolSize);
            }
            // Also reapplies keep-alive and rereads the enqueue timeout, which the rejection
            // handler uses on its next refusal.
            mExecutorService.setKeepAliveTime(getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND), TimeUnit.SECONDS);
            mEnqueueTimeoutSecond = getIntFromConfig("enqueue_timeout_second", DEFAULT_ENQUEUE_TIMEOUT_SECOND);
        }
    }

    /**
     * Logs the executor's own summary, then the current core size, maximum and keep-alive in
     * seconds.
     */
    public final void printThreadPoolConfig() {
        if(mExecutorService == null) {
            return;
        }
        LogUtils.loge(TAG, "Thread Pool Config is " + mExecutorService.toString());
        LogUtils.loge(TAG, String.format(Locale.getDefault(), "corePoolSize: %d, maxPoolNumber: %d, keepAliveSeconds: %d",
                mExecutorService.getCorePoolSize(), mExecutorService.getMaximumPoolSize(), mExecutorService.getKeepAliveTime(TimeUnit.SECONDS)));
    }
}
