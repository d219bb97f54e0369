/*
 * Base for Runnable tasks that end with a single completion result rather than a success or
 * failure split. A subclass's run() calls notifyComplete, which runs beforeNotifyComplete on the
 * worker thread. Then, when a CompleteResultCallback exists, it posts onComplete to mHandler,
 * which is the main looper unless another Handler is passed.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;

import java.lang.ref.SoftReference;

/**
 * 抽象完成任务
 */
public abstract class AbsCompleteRunnableTask<T> implements Runnable {

    public final SoftReference<Context> mContextRef;
    public final CompleteResultCallback<T> mResultCallback;
    public final Handler mHandler;

    public AbsCompleteRunnableTask(@NonNull Context context, @Nullable CompleteResultCallback<T> resultCallback) {
        this(context, resultCallback, new Handler(Looper.getMainLooper()));
    }

    public AbsCompleteRunnableTask(@NonNull Context context, @Nullable CompleteResultCallback<T> resultCallback, @NonNull Handler handler) {
        mContextRef = new SoftReference<>(context);
        mResultCallback = resultCallback;
        mHandler = handler;
    }

    /**
     * Returns null once the softly held Context has been reclaimed, so callers must check before
     * using it.
     */
    @Nullable
    public final Context getContext() {
        return mContextRef.get();
    }

    public final void notifyComplete(final T result) {
        beforeNotifyComplete();
        if (mResultCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onComplete(result);
                }
            });
        }
    }

    public void beforeNotifyComplete() {

    }
}
