// Stand-in for the PHA SDK's thread handler interface (not served).
package com.taobao.pha.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadHandler {
    Future<?> post(Runnable runnable);

    <T> Future<T> post(Callable<T> callable);
}
