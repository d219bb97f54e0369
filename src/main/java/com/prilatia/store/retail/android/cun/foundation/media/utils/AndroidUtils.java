/*
 * Turns a Uri returned by the system picker into a path the app can open as a File. A file Uri
 * yields its path directly. A content Uri is first looked up in MediaStore for a readable path
 * column. When that lookup fails or the path cannot be read, the content is copied into a folder
 * under the app cache directory. Every failure ends in a null path rather than an exception.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.service.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统相册/相机返回结果的处理
 */
public final class AndroidUtils {

    /**
     * Throws on construction, so the class is used only through its static methods.
     */
    public AndroidUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 把系统选择视频返回的 Uri 转成本地文件路径
     *
     * @return the path, or null when the result has no usable Uri
     */
    @Nullable
    public static String parseVideoSystemUri(@NonNull Context context, @Nullable Intent data) {
        // A null intent, or one without data, gives null before any lookup is made.
        Uri uri = data == null ? null : data.getData();
        return uri == null ? null : uriToLocalPath(context, uri, MediaStore.Video.Media.DATA, ".mp4");
    }

    /**
     * 把 file/content Uri 转成可读的本地文件路径：file Uri 直接取路径；content Uri 先查 MediaStore 的
     * 路径列，查不到或不可读时把内容复制到缓存目录。
     *
     * @param dataColumn MediaStore 的路径列
     * @param copyExt    复制时文件的扩展名，如 ".jpg"
     */
    @Nullable
    public static String uriToLocalPath(@NonNull Context context, @NonNull Uri uri, @NonNull String dataColumn,
                                        @NonNull String copyExt) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Schemes other than file and content are not handled and give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{dataColumn}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(dataColumn);
                // A missing column (index -1) or a null value falls through to the copy.
                String path = index >= 0 ? cursor.getString(index) : null;
                // The path must exist and be readable by this app; otherwise it also falls through
                // to the copy.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // providers without a path column end up in the copy below
            Logger.log(e);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(cursor);
        }
        // Reached when the query returned no row, gave no readable path, or threw.
        return copyToCache(context, uri, copyExt);
    }

    @Nullable
    private static String copyToCache(@NonNull Context context, @NonNull Uri uri, @NonNull String ext) {
        File dir = new File(context.getCacheDir(), "cun_media_picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // A timestamp plus the Uri hash gives each copy its own name, so repeated picks of the
        // same Uri produce separate files; nothing here deletes them later.
        File target = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ext);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // Null means the provider gave no stream; no target file has been created at this
            // point.
            if (inputStream == null) {
                return null;
            }
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            Logger.log(e);
            // Removes a partly written copy so that a failed copy leaves no truncated file behind.
            target.delete();
            return null;
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream, outputStream);
        }
    }
}
