/*
 * Downloads a URL into file storage, writing to a .tmp entry and renaming it to the real extension
 * only when the byte count matches the expected size. Start, progress, finish, failure and
 * cancellation go straight to the Callback on whichever thread triggers them; they are not posted.
 * On the first attempt, a non-200 response is handed to the global response-code processor, which
 * may later call notifySuccess with a new URL. That resubmits this same task with first cleared,
 * so onStart is skipped and another non-200 response fails at once with 1011.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.internal.ResponseCodeProcessorNotification;
import com.prilatia.store.retail.android.cun.foundation.media.manager.MediaGlobalManager;
import com.prilatia.store.retail.android.cun.foundation.media.processor.AbsResponseCodeProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.utils.SimpleMethodUtils;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Http下载
 */
public class HttpDownloadTask implements Runnable, ResponseCodeProcessorNotification {

    public final static String TAG = HttpDownloadTask.class.getSimpleName();
    /**
     * Read once at construction from the global manager and may be null; in that case a first
     * non-200 response fails with 1011.
     */
    public final AbsResponseCodeProcessor processor = MediaGlobalManager.getInstance().getResponseCodeProcessor();

    /**
     * Set from another thread by cancelDownload; it is volatile so the download loop sees the
     * change at its next check.
     */
    public volatile boolean cancel = false;
    @NonNull
    public String url;
    @NonNull
    public final String fileId;
    @NonNull
    public final FileIdType mFileIdType;
    public final IExFileStorage mExFileStorage;
    public final String mPrimaryKey;
    public final String ext;
    public long fileSize;
    @NonNull
    public final Callback mCallback;
    /**
     * True only until notifySuccess prepares a retry. It gates both onStart and the hand-off of
     * bad response codes to the processor.
     */
    public volatile boolean first = true;

    public HttpDownloadTask(@NonNull String url, @NonNull String fileId, @NonNull FileIdType fileIdType, @NonNull IExFileStorage exFileStorage, @NonNull String primaryKey, @NonNull String ext, long fileSize, @NonNull Callback callback) {
        this.url = url;
        this.fileId = fileId;
        this.mFileIdType = fileIdType;
        this.mExFileStorage = exFileStorage;
        this.mPrimaryKey = primaryKey;
        this.ext = ext;
        this.fileSize = fileSize;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        // 回调开始下载
        if (first) {
            mCallback.onStart();
        }

        // 删除已经存在的同名文件和临时文件
        mExFileStorage.removeFile(mPrimaryKey, null, ext);
        // Both entries are removed on every attempt, including a retry, so each attempt starts
        // without the previous .tmp or finished file.
        mExFileStorage.removeFile(mPrimaryKey, null, "tmp");

        // 检测URL
        URL fileUrl;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            Logger.log(e);
            mCallback.onFail(1010, "URL地址非法");
            return;
        }

        // 判断是否取消下载
        if (isCanceled()) {
            return;
        }

        // 连接开始下载
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        long fileLength = 0;
        try {
            // 建立数据连接
            connection = (HttpURLConnection) fileUrl.openConnection();
            connection.connect();

            // ResponseCode检测
            int responseCode = connection.getResponseCode();
            Log.d(TAG, "ResponseCode-->" + responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (first) {
                    // 第一次处理
                    if (processor != null) {
                        // 处理responseCode
                        boolean result = processor.process(responseCode, mFileIdType, fileId, this);
                        if (result) {
                            return;
                        }
                    } else {
                        // 没有实现处理器
                        mCallback.onFail(1011, "网络异常");
                        return;
                    }
                } else {
                    mCallback.onFail(1011, "网络异常");
                    return;
                }
            }

            // 获取文件大小,如果传递的值大于0，就用传递的值，否则就用Http返回的值
            if (fileSize <= 0) {
                // Example: a caller passing 0 takes the Content-Length header value, such as 2048.
                // A caller passing 3000 keeps 3000 even if the header differs.
                fileSize = connection.getContentLength();
            }

            // 开始下载
            is = connection.getInputStream();
            os = mExFileStorage.getOutputStream(mPrimaryKey, null, "tmp"); // 以.tmp创建文件
            if (os == null) {
                mCallback.onFail(1012, "存储异常");
                return;
            }

            // 分包下载
            byte[] buf = new byte[1024];
            int length;
            // Each chunk is written before the cancel check, so a cancelled download leaves
            // partial data in the .tmp entry, which is never renamed. Progress is reported only
            // for chunks that were not cancelled.
            while ((length = is.read(buf)) != -1) {
                fileLength += length;
                os.write(buf, 0, length);

                // 判断是否取消下载
                if (isCanceled()) {
                    return;
                }

                mCallback.onProgress(fileLength, fileSize);
            }
            // The stream is closed before notifyFileUpdate and renameFile so the written data is
            // complete before the storage acts on the file. The finally block passes it to the
            // helper again.
            SimpleMethodUtils.closeAutoCloseable(os);

            // 通知文件更新
            mExFileStorage.notifyFileUpdate(mPrimaryKey, null, "tmp");

            // 失败
            if (fileLength != fileSize) {
                // The size must match exactly. For example, with fileSize 5000 and 4096 bytes
                // received, the .tmp is left unrenamed and the task fails with 1012.
                mCallback.onFail(1012, "文件下载失败");
                return;
            }

            // tmp文件重命名为文件名
            boolean success = mExFileStorage.renameFile(mPrimaryKey, null, "tmp", ext);

            // 失败
            if (!success) {
                mCallback.onFail(1013, "文件下载失败");
                return;
            }

            // 下载成功,获取文件
            String filePath = mExFileStorage.getFilePath(mPrimaryKey, null, ext);
            if (TextUtils.isEmpty(filePath)) {
                mCallback.onFail(1012, "存储异常");
                return;
            }

            // The storage's path is checked against the file system before onFinish, so the
            // callback receives only an existing regular file.
            File destFile = new File(filePath);
            if (!destFile.exists() || !destFile.isFile()) {
                mCallback.onFail(1012, "存储异常");
                return;
            }

            // 文件存在，回调回去
            mCallback.onFinish(destFile);
        } catch (IOException e) {
            Logger.log(e);
            mCallback.onFail(1011, "网络异常");
        } finally {
            // 关闭输入/输出流
            SimpleMethodUtils.closeAutoCloseable(is, os);
        }
    }

    public final void cancelDownload() {
        cancel = true;
    }

    /**
     * 判断是否取消
     */
    public final boolean isCanceled() {
        // This has a side effect: every call that finds the flag set fires onCanceled. Because
        // each caller returns right after a true result, one path reports cancellation once.
        if (cancel) {
            mCallback.onCanceled();
        }
        return cancel;
    }

    @Override
    public void notifyFail() {
        if (isCanceled()) {
            return;
        }
        mCallback.onFail(1013, "有效URL获取失败");
    }

    /**
     * Called by the processor with a replacement URL. Unless the task is cancelled, it stores the
     * URL, marks the task as a retry and resubmits this same object to the shared pool, so the
     * whole of run() repeats against the new URL.
     */
    @Override
    public void notifySuccess(@NonNull String newUrl) {
        if (isCanceled()) {
            return;
        }
        this.url = newUrl;
        first = false;
        ThreadPool.getInstance().getPool().submit(this);
    }

    //--------------------------------------------
    @WorkerThread
    public interface Callback {
        /**
         * 开始下载
         */
        void onStart();

        /**
         * 下载进度
         */
        void onProgress(long currSize, long totalSize);

        /**
         * 下载完成
         */
        void onFinish(@NonNull File destFile);

        /**
         * 下载失败
         */
        void onFail(int errCode, String errMsg);

        /**
         * 取消下载
         */
        void onCanceled();
    }
}
