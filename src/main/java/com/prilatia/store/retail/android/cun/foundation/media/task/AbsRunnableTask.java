/*
 * Base for Runnable tasks that report success or failure to an optional ResultCallback. A
 * subclass's run() does the work and ends by calling notifySuccess or notifyError. The matching
 * before-hook always runs on the worker thread, even when there is no callback. Only after it does
 * the callback call get posted to mHandler, so with the two-argument constructor the callback
 * lands on the main thread.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;

import java.lang.ref.SoftReference;

/**
 * 抽象异步任务
 */
public abstract class AbsRunnableTask<T> implements Runnable {

    public final SoftReference<Context> mContextRef;
    public final ResultCallback<T> mResultCallback;
    public final Handler mHandler;

    public AbsRunnableTask(@NonNull Context context, @Nullable ResultCallback<T> resultCallback) {
        this(context, resultCallback, new Handler(Looper.getMainLooper()));
    }

    public AbsRunnableTask(@NonNull Context context, @Nullable ResultCallback<T> resultCallback, @NonNull Handler handler) {
        mContextRef = new SoftReference<>(context);
        mResultCallback = resultCallback;
        mHandler = handler;
    }

    /**
     * May return null, because the Context sits behind a SoftReference so that the task does not
     * keep it reachable.
     */
    @Nullable
    public final Context getContext() {
        return mContextRef.get();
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

    /**
     * Overridable hook that is empty here, so by default nothing runs before the success post.
     */
    public void beforeNotifySuccess() {

    }

    public void beforeNotifyError() {

    }
}
