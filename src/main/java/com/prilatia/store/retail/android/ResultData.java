/*
 * Immutable result of an async call. success stores only data and failed stores only the error;
 * the private constructor keeps any other combination out.
 */
package com.prilatia.store.retail.android;

import androidx.annotation.Nullable;

/**
 * 异步结果包装：成功时带数据，失败时带异常，供 LiveData 一次性下发
 */
public class ResultData<T> {

    @Nullable
    public final T data;

    @Nullable
    public final Throwable throwable;

    private ResultData(@Nullable T data, @Nullable Throwable throwable) {
        this.data = data;
        this.throwable = throwable;
    }

    public static <T> ResultData<T> success(T data) {
        return new ResultData<>(data, null);
    }

    /**
     * Passing null here gives a result that isSuccess reports as a success, because only a
     * non-null throwable marks a failure.
     */
    public static <T> ResultData<T> failed(Throwable throwable) {
        return new ResultData<>(null, throwable);
    }

    /**
     * Success means no error was recorded; the data itself may still be null.
     */
    public boolean isSuccess() {
        return throwable == null;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }
}
