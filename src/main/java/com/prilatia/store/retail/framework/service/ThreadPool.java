/*
 * Bundles the app's execution contexts, all built once in a lazily created singleton: an elastic
 * general pool, a three-thread background executor, a started HandlerThread and a main-thread
 * Handler. submit, safeExecute and runOnBackgroundThread wrap Runnables in SafeRunnable, so a
 * throwing task is logged instead of propagating. Callables go in unwrapped.
 */
package com.prilatia.store.retail.framework.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.android.common.IThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * App内部线程池
 */
public class ThreadPool implements IThreadPool {

    public static final int POOL_SIZE = 8;

    public static final int BACKGROUND_SIZE = 3;

    public final ThreadPoolExecutor pool;
    public final ThreadPoolExecutor background;
    public final HandlerThread backgroundData;
    public final Handler mainPoster;

    private ThreadPool() {
        // A SynchronousQueue holds no tasks: each task goes to an idle thread or a new one, up to
        // Integer.MAX_VALUE threads. Threads beyond the 8 core ones end after 60 idle seconds.
        pool = new ThreadPoolExecutor(POOL_SIZE, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new DefaultThreadFactory());
        pool.prestartAllCoreThreads();

        // newFixedThreadPool uses an unbounded queue, so at most 3 tasks run here at once and the
        // rest wait. Only one core thread is started up front.
        background = (ThreadPoolExecutor)Executors.newFixedThreadPool(BACKGROUND_SIZE);
        background.prestartCoreThread();

        backgroundData = new HandlerThread("background-data");
        // The thread must be started before its getLooper() can give handlers a looper.
        backgroundData.start();

        mainPoster = new Handler(Looper.getMainLooper());
    }

    public static class ThreadPoolInstance {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * runs once, so one ThreadPool is built without locking.
         */
        public static final ThreadPool instance = new ThreadPool();
    }

    public static ThreadPool getInstance() {
        return ThreadPoolInstance.instance;
    }

    public ThreadPoolExecutor getPool() {
        return pool;
    }


    public void runOnBackgroundThread(final Runnable runnable) {
        background.execute(new SafeRunnable(runnable));
    }

    public HandlerThread getBackgroundDataThread() {
        return backgroundData;
    }

    public Handler getMainHandler() {
        return mainPoster;
    }


    public void removeOnMainThread(final Runnable runnable) {
        if (null != runnable) {
            mainPoster.removeCallbacks(runnable);
        }
    }

    /**
     * 在主线程中运行
     * @param runnable：需要运行的任务
     */
    public void runOnMainThread(final Runnable runnable) {
        if (null == runnable) {
            return;
        }
        //如果当前就在主线程，就直接执行任务
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        // On the main thread the task runs before this method returns; from any other thread it is
        // queued and runs later.
        if (isMainThread) {
            runnable.run();
        } else {
            mainPoster.post(runnable);
        }
    }

    /**
     * 在指定延迟后在主线程执行
     * @param runnable：需要运行的任务
     * @param delayMillis: 延迟时间，毫秒
     */
    public void runOnMainThread(final Runnable runnable, int delayMillis) {
        // A null task or a delay of zero or less does nothing: the task is never run.
        if (runnable == null || delayMillis <= 0) {
            return;
        }
        mainPoster.postDelayed(runnable, delayMillis);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task, int priority) {
        // priority is ignored and the Callable is not wrapped, so its exception reaches the caller
        // through Future.get.
        return pool.submit(task);
    }

    public Future<?> submit(Runnable runnable) {
        // An already wrapped task is not wrapped twice. Its Future completes with null even if the
        // target threw.
        if (runnable instanceof SafeRunnable) {
            return this.pool.submit(runnable);
        } else {
            return this.pool.submit(new SafeRunnable(runnable));
        }
    }

    @Override
    public Future<?> submit(Runnable runnable, int priority) {
        if (runnable instanceof SafeRunnable) {
            return this.pool.submit(runnable);
        } else {
            return this.pool.submit(new SafeRunnable(runnable));
        }
    }

    public void safeExecute(Runnable runnable) {
        if (runnable instanceof SafeRunnable) {
            pool.execute(runnable);
        } else {
            pool.execute(new SafeRunnable(runnable));
        }
    }

    @Override
    public void shutdown() {
        pool.shutdown();
        // backgroundData keeps running.
        background.shutdown();
    }


    public static class SafeRunnable implements Runnable {

        public final Runnable target;

        public SafeRunnable(final Runnable target) {
            this.target = target;
        }

        @Override
        public void run() {
            if (target != null) {
                try {
                    this.target.run();
                } catch (Throwable e) {
                    // Catches Throwable, Errors included. A null target does nothing.
                    Logger.d("SafeRunnable", "occur exception: " + e.getMessage(), e);
                }
            }
        }
    }

    public static class DefaultThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix;

        public DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "yp-t-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named yp-t-1, yp-t-2 and so on. A stack size of 0 keeps the default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
