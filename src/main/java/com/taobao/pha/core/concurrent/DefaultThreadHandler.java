/*
 * Runs posted Runnable and Callable tasks on a single ThreadPoolExecutor whose core size, maximum
 * size, keep-alive and queue capacity come from the SDK config through getIntFromConfig, falling
 * back to built-in defaults. Threads come from a factory that names them and reports uncaught
 * exceptions. Tasks refused by a saturated pool are reported rather than thrown. Both post
 * overloads submit to the executor and return its Future.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadHandler implements IThreadHandler {

    /**
     * Holds the simple name of ThreadManager, so log and monitor entries from this handler carry
     * that tag.
     */
    public static final String TAG = ThreadManager.class.getSimpleName();
    public static final int DEFAULT_CORE_POOL_SIZE = 2;
    public static final int DEFAULT_MAX_POOL_SIZE = 8;
    public static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 60;
    public static final int DEFAULT_QUEUE_CAPACITY = 1024;
    /**
     * Counts threads ever created by the factory and is never decremented, so names keep rising as
     * idle threads time out and are replaced.
     */
    public final AtomicInteger mThreadNumber = new AtomicInteger(0);

    public final ThreadPoolExecutor mExecutorService;

    public DefaultThreadHandler() {
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Each new thread bumps the counter first, so names run pha-thread-1, pha-thread-2
                // and so on.
                mThreadNumber.getAndAdd(1);
                LogUtils.logd(TAG, "Current thread num:" + mThreadNumber);
                String threadName = "pha-thread-" + mThreadNumber;
                Thread thread = new Thread(r, threadName);
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject trackMap = new JSONObject();
                        trackMap.put("threadName", t.getName());
                        trackMap.put("exception", CommonUtils.getErrorMsg(e));
                        MonitorController.reportFail("alarm", trackMap, PHAErrorType.CLIENT_ERROR.toString(), "Thread uncaught exception");
                    }
                });
                return thread;
            }
        };

        // Only reports the refusal and neither runs nor throws, so the refused task is never run.
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject trackMap = new JSONObject();
                trackMap.put("tag", TAG);
                MonitorController.reportFail("alarm", trackMap, PHAErrorType.CLIENT_ERROR.toString(), "Thread rejected execution");
            }
        };

        int corePoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        int maxPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveTime = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
        int queueCapacity = getIntFromConfig("queue_capacity", DEFAULT_QUEUE_CAPACITY);

        // Tasks fill the core threads first, then the bounded deque, and extra threads up to
        // maxPoolSize start only when the deque is full; with defaults 2, 1024 and 8, a third
        // thread appears only once 1024 tasks are already waiting. Config values that break the
        // executor's own rules, such as core above max, make this constructor throw.
        mExecutorService = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize ,
                keepAliveTime,
                TimeUnit.SECONDS ,
                new LinkedBlockingDeque<Runnable>(queueCapacity),
                factory,
                handler
        );
        // 设置允许核心线程超时后回收
        try {
            // Lets even core threads exit after keepAliveTime idle; the executor refuses this when
            // keep-alive is 0, and the catch reports that instead of failing construction.
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            JSONObject trackMap = new JSONObject();
            trackMap.put("tag", TAG);
            trackMap.put("exception", CommonUtils.getErrorMsg(e));
            MonitorController.reportFail("alarm", trackMap, PHAErrorType.CLIENT_ERROR.toString(), "Thread allowCoreThreadTimeOut exception");
        }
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
        // A null key, a missing or empty value, or text Integer.parseInt rejects (such as "abc" or
        // " 4") all yield defaultValue; negative numbers pass through unchanged.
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
}
