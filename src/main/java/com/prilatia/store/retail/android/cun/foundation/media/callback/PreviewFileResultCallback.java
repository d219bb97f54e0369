/*
 * Main-thread callback for previewing a file: a progress dialog is created with a cancel handle,
 * updated with current and total sizes, and closed, or a failure is reported with code and
 * message.
 */
package com.prilatia.store.retail.android.cun.foundation.media.callback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.wrapper.CancelableWrapper;

@MainThread
public interface PreviewFileResultCallback {
    void onCreateProgressDialog(@NonNull CancelableWrapper cancelableWrapper);
    void onUpdateProgress4ProgressDialog(long curcurrentSize, long totalSize);
    void onCloseProgressDialog();

    @MainThread
    void onFailure(int errorCode, String errorMsg);
}
