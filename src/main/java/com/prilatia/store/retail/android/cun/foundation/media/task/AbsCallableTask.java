/*
 * Base for Callable tasks that report a result of type T to an optional ResultCallback, while
 * call() itself returns V. Subclasses implement call() and invoke notifySuccess or notifyError.
 * Each of those first runs its before-hook on the calling thread. Then, only if a callback was
 * given, it posts the callback invocation to mHandler, which is the main looper unless another
 * Handler is passed.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;

import java.lang.ref.SoftReference;
import java.util.concurrent.Callable;

/**
 * 抽象Callable任务
 */
public abstract class AbsCallableTask<T, V> implements Callable<V> {

    /**
     * Soft reference: get() can return null once the Context is reclaimed, so readers must check
     * for null before use.
     */
    public final SoftReference<Context> mContextRef;
    public final ResultCallback<T> mResultCallback;
    public final Handler mHandler;

    public AbsCallableTask(@NonNull Context context, @Nullable ResultCallback<T> resultCallback) {
        this(context, resultCallback, new Handler(Looper.getMainLooper()));
    }

    public AbsCallableTask(@NonNull Context context, @Nullable ResultCallback<T> resultCallback, @NonNull Handler handler) {
        mContextRef = new SoftReference<>(context);
        mResultCallback = resultCallback;
        mHandler = handler;
    }

    public final void notifySuccess(final T result) {
        beforeNotifySuccess();
        if (mResultCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onSuccess(result);
                }
            });
        }
    }

    public final void notifyError(final int errCode, final String errMsg) {
        beforeNotifyError();
        if (mResultCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onFailure(errCode, errMsg);
                }
            });
        }
    }

    public void beforeNotifySuccess() {

    }

    public void beforeNotifyError() {

    }
}
