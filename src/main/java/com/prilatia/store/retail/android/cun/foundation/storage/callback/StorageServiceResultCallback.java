/*
 * Delivers a storage call's outcome: a non-null result, or an error code and message.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.callback;

import androidx.annotation.NonNull;

public interface StorageServiceResultCallback<T> {

    void onStorageServiceSuccess(@NonNull T t);

    void onStorageServiceFailure(int code, String msg);

}
