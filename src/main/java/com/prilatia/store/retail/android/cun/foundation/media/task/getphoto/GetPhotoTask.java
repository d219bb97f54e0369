/*
 * Collects the requested forms of one photo and reports them once. The run method first fills a
 * GetPhotoResult.Builder with the file path and the H5 link when their bits are set in the bitset.
 * It then hands that builder to a GetPhoto4BitmapTaskHandler for the remaining forms. The handler
 * calls back onCompleteTask, which passes the result to the base task's notifyComplete. h5Path and
 * toH5String together turn a stored file into a link an H5 page can load through MediaProvider;
 * h5Path copies extensionless files into the cache first.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task.getphoto;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;
import com.prilatia.store.retail.android.cun.foundation.media.provider.FusionConstants;
import com.prilatia.store.retail.android.cun.foundation.media.provider.MediaProvider;
import com.prilatia.store.retail.android.cun.foundation.media.task.AbsCompleteRunnableTask;
import com.prilatia.store.retail.android.cun.foundation.media.utils.SimpleMethodUtils;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 获取图片：文件路径和 H5 链接在本线程取得，Bitmap 和 Base64 交给 Phenix 责任链
 * （{@link GetPhoto4BitmapTaskHandler}），全部结束后在主线程回调一次。
 * fileMD5Exclusive is kept for the callers' sake: the result carries no file MD5, so it changes
 * nothing here.
 */
public final class GetPhotoTask extends AbsCompleteRunnableTask<GetPhotoResult> implements OnCompleteGetPhotoTaskListener {

    public static final String TAG = "GetPhotoTask";

    /**
     * All three are fixed at construction and read on the worker thread in run.
     */
    public final IPhotoIdBean mPhotoIdBean;
    public final int mResultTypeBitset;
    public final boolean mFileMD5Exclusive;

    public GetPhotoTask(@NonNull Context context, @NonNull IPhotoIdBean photoIdBean, int resultTypeBitset,
                        boolean fileMD5Exclusive, @NonNull CompleteResultCallback<GetPhotoResult> callback) {
        super(context, callback);
        mPhotoIdBean = photoIdBean;
        mResultTypeBitset = resultTypeBitset;
        mFileMD5Exclusive = fileMD5Exclusive;
    }

    @Override
    public void run() {
        // The same bitset goes to the builder here and to the bitmap handler below.
        GetPhotoResult.Builder builder = new GetPhotoResult.Builder(mResultTypeBitset);
        boolean needPath = GetPhotoResultType.FILEPATH.isSupport(mResultTypeBitset);
        boolean needH5 = GetPhotoResultType.H5STRING.isSupport(mResultTypeBitset);
        // The path and the H5 link share one lookup, because the link is built from the path.
        // Example: with only FILEPATH set, needPath is true and needH5 is false, so the path is
        // recorded and h5Path never runs.
        if (needPath || needH5) {
            String path = null;
            try {
                // the requested size gives a scaled copy, no size gives the original
                path = mPhotoIdBean.getPhotoFullPathInExFileDir(mPhotoIdBean.getPhotoSize());
            } catch (Exception e) {
                Logger.e(TAG, "getPhotoFullPathInExFileDir failed: " + mPhotoIdBean.getOriginPhotoId(), e);
            }
            if (TextUtils.isEmpty(path)) {
                if (needPath) {
                    // Error 1001 is recorded for every requested form, so with both bits set the
                    // result carries it twice.
                    builder.setFilePathErrMsg(1001, "图片不存在");
                }
                if (needH5) {
                    builder.setH5StringErrMsg(1001, "图片不存在");
                }
            } else {
                if (needPath) {
                    builder.setFilePath(path);
                }
                // h5Path may copy the file, so it runs only when an H5 link was asked for.
                String h5String = needH5 ? toH5String(h5Path(path)) : null;
                // toH5String returns null only when MediaProvider.AUTHORITY is empty. That case is
                // reported as error 1002, while the file path can still have succeeded.
                if (needH5 && h5String == null) {
                    builder.setH5StringErrMsg(1002, "MediaProvider未初始化");
                } else if (needH5) {
                    builder.setH5String(h5String);
                }
            }
        }

        // The handler receives the builder even when errors were recorded above, so the Bitmap and
        // Base64 forms are still attempted. mHandler comes from the base task.
        GetPhoto4BitmapTaskHandler bitmapHandler = new GetPhoto4BitmapTaskHandler(null, mPhotoIdBean, mResultTypeBitset, mHandler, false);
        // Set before the handler starts, so its completion reaches onCompleteTask.
        bitmapHandler.setCompleteTaskListener(this);
        bitmapHandler.asyncHandler(builder);
    }

    /**
     * Called once by the chain, on the main thread or from the worker.
     */
    @Override
    public void onCompleteTask(@NonNull GetPhotoResult result) {
        notifyComplete(result);
    }

    /**
     * MediaProvider only serves files whose name has an extension, and stored photos have none,
     * so such a photo is served from a copy named "&lt;name&gt;.jpg" in the cache directory.
     */
    @NonNull
    public String h5Path(@NonNull String path) {
        File source = new File(path);
        Context context = getContext();
        // Any dot counts as an extension, even a leading one as in .nomedia, and such a file is
        // served as is. Without a context there is no cache directory, so the path also comes back
        // unchanged.
        if (source.getName().lastIndexOf('.') >= 0 || context == null) {
            return path;
        }
        File dir = new File(context.getCacheDir(), "cun_media_h5");
        File copy = new File(dir, source.getName() + ".jpg");
        // Reuses an earlier copy when it has the same length and is not older than the source.
        // Example: a 20 KB source modified at t=100 and a 20 KB copy written at t=150 is reused.
        // If the source is rewritten at t=200, a new copy is made.
        if (copy.isFile() && copy.length() == source.length() && copy.lastModified() >= source.lastModified()) {
            return copy.getAbsolutePath();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Every failure returns the original path, so the caller still gets a link, only
            // without an extension.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return path;
            }
            inputStream = new FileInputStream(source);
            // FileOutputStream truncates a stale copy before writing over it.
            outputStream = new FileOutputStream(copy);
            // Streams in 8 KB chunks, so a large photo is never held whole in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(TAG, "copy for H5 failed: " + path, e);
            // A half-written copy can remain, but its length then differs from the source, so the
            // next call copies again instead of reusing it.
            return path;
        } finally {
            // Runs on every exit from the try, including the mkdirs failure, where both streams
            // are still null.
            SimpleMethodUtils.closeAutoCloseable(inputStream, outputStream);
        }
    }

    /**
     * H5 页面可加载的链接：MediaProvider 的 photo/h5sting/filepath?path=...
     */
    @Nullable
    public static String toH5String(@NonNull String path) {
        if (TextUtils.isEmpty(MediaProvider.AUTHORITY)) {
            // MediaInitJob has not run, so no provider URI can be made
            return null;
        }
        // appendQueryParameter encodes the path, so slashes and spaces survive as one query value.
        // Example: /a b.jpg becomes path=%2Fa%20b.jpg.
        return Uri.parse(MediaProvider.AUTHORITY).buildUpon()
                .appendEncodedPath(FusionConstants.PHOTO_H5STRING_URI_PATH)
                .appendQueryParameter("path", path)
                .build()
                .toString();
    }
}
