package com.prilatia.store.retail.android.cun.foundation.media.callback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.List;

@MainThread
public interface SelectPhotoResultCallback {
    /**
     * Fires when the user leaves selection without picking any photo.
     */
    @MainThread
    void onNoSelected();

    @MainThread
    void onFailure(int errCode, String errMsg);

    /**
     * Signals that selected photos are about to be stored, before onComplete.
     */
    @MainThread
    void onBeginStore();

    /**
     * totalCount covers every selected photo, failCount the ones that failed; photoIds holds the
     * stored ones.
     */
    @MainThread
    void onComplete(@NonNull List<String> photoIds, int totalCount, int failCount);
}
