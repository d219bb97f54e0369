/*
 * Main-thread callback receiving one non-null result of type T when an operation completes.
 */
package com.prilatia.store.retail.android.cun.foundation.media.callback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

@MainThread
public interface CompleteResultCallback<T> {
    @MainThread
    void onComplete(@NonNull T result);
}
