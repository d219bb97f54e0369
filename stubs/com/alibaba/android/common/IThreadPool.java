// Stand-in for com.alibaba.android.common's thread pool interface (not served).
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    <T> Future<T> submit(Callable<T> task, int priority);

    Future<?> submit(Runnable runnable, int priority);

    void shutdown();
}
