/*
 * Opens a remote file for viewing. Images go to the photo previewer; other types are served from a
 * local storage cache, or downloaded first, and then opened in an external app by MIME type. run()
 * validates the URL, name and extension, derives mMIMEType, then branches. For downloads this
 * class is the HttpDownloadTask callback: those calls arrive on the download thread and are
 * reposted to the main-looper mHandler before reaching the PreviewFileResultCallback. The download
 * task is stored so the cancel wrapper given to the progress dialog can stop it.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.Assist;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.callback.PreviewFileResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.utils.FileUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.MIMETypeUtils;
import com.prilatia.store.retail.android.cun.foundation.media.wrapper.CancelableWrapper;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageOption;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageService;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.io.File;
import java.lang.ref.SoftReference;

public class PreviewFileTask implements Runnable, HttpDownloadTask.Callback {

    /**
     * Handed to the caller's progress dialog so that a user cancel sets the download's flag; the
     * download then reports onCanceled at its next check.
     */
    public static class PreviewFileCancelableWrapper implements CancelableWrapper {

        public final HttpDownloadTask mDownloadTask;

        private PreviewFileCancelableWrapper(@NonNull HttpDownloadTask downloadTask) {
            mDownloadTask = downloadTask;
        }

        @Override
        public void cancel() {
            mDownloadTask.cancelDownload();
        }
    }
    //--------------------------------------------------------------------
    public final SoftReference<Context> mContextRef;
    /**
     * Held strongly, unlike the Context, so error messages can still be resolved after mContextRef
     * has been cleared.
     */
    public final Resources mResources;
    public final String fileUrl;
    @NonNull
    public final String fileName;
    public final String fileExt;
    @NonNull
    public final String fileId;
    @NonNull
    public final FileIdType mFileIdType;
    public long fileSize;
    @Nullable
    public final PreviewFileResultCallback callback;
    /**
     * Assigned just before submission in processOtherMIMEType, and onStart reads it to build the
     * cancel wrapper. It stays null on the image and cached-file paths.
     */
    public HttpDownloadTask mDownlaodTask;
    public final PhotoMediaService photoMediaService;
    public final Handler mHandler;
    public final IExFileStorage exFileStorage; // 文件存储，支持外部存储
    /**
     * Overwritten in run() from the extension; startThirdAppPreviewFile uses it when opening the
     * file.
     */
    public String mMIMEType = "*/*"; // 文件MIMEType,默认是*/*

    public PreviewFileTask(@NonNull Context context, @Nullable String fileUrl, @NonNull String fileName, @NonNull String fileExt, @NonNull String fileId, @NonNull FileIdType fileIdType, long fileSize, @Nullable PreviewFileResultCallback callback) {
        mContextRef = new SoftReference<>(context);
        mResources = context.getResources();
        photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
        mHandler = new Handler(Looper.getMainLooper());
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        // The extension is normalized here so that both the cache lookup and MIME detection use
        // the corrected form.
        this.fileExt = MIMETypeUtils.correctFileExt(fileExt); // 兼容处理
        this.fileId = fileId;
        this.mFileIdType = fileIdType;
        this.fileSize = fileSize;
        this.callback = callback;

        final StorageService storageService = BundlePlatform.getService(StorageService.class);
        // Cache files are shared across users, visible and unencrypted under module PreviewFile.
        // They are capped at 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes) internally and 100 MiB
        // externally.
        StorageOption.Builder option = new StorageOption.Builder();
        option.setUserIsolation(false)
                .setUserVisible(true)
                .setEncrypt(false)
                .setModuleName("PreviewFile")
                .setMaxInternalCacheSize(10 * 1024 * 1024)
                .setMaxExternalCacheSize(100 * 1024 * 1024);
        exFileStorage = storageService.createExFileStorage(option.build());
    }

    @Override
    public void run() {
        // 1.检测参数
        if (TextUtils.isEmpty(fileUrl)) {
            notifyError(1001, R.string.cun_media_previewfile_invalid_filelink);
            return;
        }

        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileExt)) {
            notifyError(1001, R.string.cun_media_previewfile_invalid_filename);
            return;
        }

        // 2.获取MIME类型
        String fileExTemp = TextUtils.isEmpty(fileExt) ? "" : ("." + fileExt);
        // fileExt is known to be non-empty here, so the lookup key is the extension with a leading
        // dot; for example, pdf becomes .pdf.
        mMIMEType = MIMETypeUtils.getMIMETypeFromExt(fileExTemp);

        // 3.检测文件类型
        if (TextUtils.isEmpty(mMIMEType)) {
            notifyError(1001, R.string.cun_media_previewfile_invalid_filetype);
            return;
        }

        // 4.预览文件
        if (MIMETypeUtils.checkImageMIMEType(mMIMEType)) {
            processImageMIMEType();
        } else {
            processOtherMIMEType();
        }
    }

    /**
     * 处理图片类型
     */
    public final void processImageMIMEType() {
        // 预览图片
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread. If the Context was reclaimed before the post ran,
                // the preview is dropped without any callback.
                Context context = mContextRef.get();
                if (context == null) {
                    return;
                }

                // Wrap PhotoId and preview
                String wrapPhotoId = Assist.wrapRemotePhotoIdbyFileId(fileUrl, mFileIdType, fileId);
                photoMediaService.previewPhoto(context, wrapPhotoId);
            }
        });
    }

    /**
     * 处理其它类型
     */
    public final void processOtherMIMEType() {
        // 预览文件
        // 首先判断文件是否已经存在
        if (exFileStorage.containFile(fileName, null, fileExt)) {
            // fileName plus fileExt is the cache key, so a repeat request for the same name opens
            // the stored copy with no network call. If the path is empty or no longer a regular
            // file on disk, control falls through to a fresh download.
            String previewFilePath = exFileStorage.getFilePath(fileName, null, fileExt);
            if (!TextUtils.isEmpty(previewFilePath)) {
                // 验证文件是否存在
                final File destFile = new File(previewFilePath);
                if (destFile.exists() && destFile.isFile()) {
                    // 预览文件
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startThirdAppPreviewFile(destFile.getAbsolutePath());
                        }
                    });
                    return;
                }
            }
        }

        // 下载文件
        mDownlaodTask = new HttpDownloadTask(fileUrl, fileId, mFileIdType, exFileStorage, fileName, fileExt, fileSize, this);
        // fileName is passed as the storage key, matching the lookup above so that later requests
        // find the finished download.
        ThreadPool.getInstance().getPool().submit(mDownlaodTask);
    }

    /**
     * HttpDownloadTask calls this only on its first run, not on a retry, so one progress dialog is
     * created per download.
     */
    @Override
    public void onStart() {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCreateProgressDialog(new PreviewFileCancelableWrapper(mDownlaodTask));
                }
            });
        }
    }

    @Override
    public void onProgress(final long downloadSize, final long totalSize) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdateProgress4ProgressDialog(downloadSize, totalSize);
                }
            });
        }
    }

    /**
     * Posted even when there is no callback, since opening the file does not depend on it; the
     * dialog is closed before the viewer starts.
     */
    @Override
    public void onFinish(@NonNull final File destFile) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCloseProgressDialog();
                }
                startThirdAppPreviewFile(destFile.getAbsolutePath());
            }
        });
    }

    @Override
    public void onFail(final int errCode, final String errMsg) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCloseProgressDialog();
                    callback.onFailure(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Cancellation reaches the caller as failure 1003 with a localized message, after the dialog
     * is closed.
     */
    @Override
    public void onCanceled() {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCloseProgressDialog();
                    callback.onFailure(1003, mResources.getString(R.string.cun_media_previewfile_canceled));
                }
            });
        }
    }

    /**
     * 跳转到第三方App预览文件
     *
     * @param fileAbsolutePath 文件地址
     */
    public final void startThirdAppPreviewFile(@NonNull String fileAbsolutePath) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        // Tries a viewer for the detected MIME type first; if that fails, it falls back to the
        // generic unknown-type preview.
        boolean success = FileUtils.previewMimeFile(context, fileAbsolutePath, mMIMEType);
        if (!success) {
            FileUtils.previewUnknowMimeFile(context, fileAbsolutePath);
        }
    }

    /**
     * Resolves the string resource on the calling thread, then uses the same posting path as the
     * String overload.
     */
    public final void notifyError(final int errCode, final int errResId) {
        notifyError(errCode, mResources.getString(errResId));
    }

    public final void notifyError(final int errCode, final String errMsg) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errCode, errMsg);
                }
            });
        }
    }
}
