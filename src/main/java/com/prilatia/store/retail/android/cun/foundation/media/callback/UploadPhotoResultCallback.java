/*
 * Main-thread callback for a batch photo upload. It gets the total at the start and per-photo
 * failures keyed by photo id. It ends either with completion, giving the succeeded beans and
 * failed ids, or with cancellation, which also lists the ids never handled.
 */
package com.prilatia.store.retail.android.cun.foundation.media.callback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.bean.UploadPhotoBean;

import java.util.List;

@MainThread
public interface UploadPhotoResultCallback {
    @MainThread
    void onStartUpload(int total);

    /**
     * Reported after each photo's result, with the batch's counts of succeeded, failed and
     * still pending photos.
     */
    @MainThread
    void onProcessUpload(int successCount, int failCount, int remainCount);

    @MainThread
    void onFailure(@NonNull String photoId, int errCode, @NonNull String errMsg);

    @MainThread
    void onCompleteUpload(@NonNull List<UploadPhotoBean> successPhotos, @NonNull List<String> failPhotos);

    @MainThread
    void onCancelUpload(@NonNull List<UploadPhotoBean> successPhotos, @NonNull List<String> failPhotos, @NonNull List<String> noHandlePhotos);
}
