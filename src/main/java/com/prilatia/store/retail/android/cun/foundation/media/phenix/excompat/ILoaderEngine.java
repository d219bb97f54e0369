/*
 * Declares the bookkeeping a loader engine keeps for each image target. Each IViewAware is bound
 * to a task key string, and keys can be marked for retry. Targets are released by cancel, forced
 * cancel or completion, and lookups run both from key to target and from target to key.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware.IViewAware;

public interface ILoaderEngine {

    void prepareLoadTask(@NonNull IViewAware viewAware, @NonNull String taskKey);

    boolean isRetry(@NonNull IViewAware viewAware);

    void retryLoadTask(@NonNull String taskKey);

    void cancelLoadTaskForce(@NonNull IViewAware viewAware);

    void cancelLoadTask(@NonNull IViewAware viewAware);

    void cancelRetryLoadTask(@NonNull String taskKey);

    void completeLoadTask(@NonNull IViewAware viewAware);

    @Nullable IViewAware getViewAware(@NonNull String taskKey);

    String getTaskKey(@NonNull IViewAware viewAware);

    boolean checkTaskValid(@NonNull IViewAware viewAware);
}
