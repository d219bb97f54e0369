/*
 * File helpers for measuring and deleting files or whole trees, opening a file in another app by
 * MIME type, and deriving a name with a new extension. Size and delete walk directories
 * recursively, one call per child. The preview methods wrap the path in a URI, from the app's
 * FileProvider where needed, and start an ACTION_VIEW activity. If no activity handles it, they
 * log the failure instead of throwing.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.prilatia.store.retail.framework.service.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件相关的 API
 */
public final class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * 适配7.0+
     * FileProvider的fileAuthority
     */
    public static String FILE_PROVIDER_AUTHORITY_4_N = "";

    /**
     * 获取文件夹大小
     */
    public static long getDirSize(@NonNull final File fileDir) {

        // A missing file or directory counts as 0 and is logged.
        if (!fileDir.exists()) {
            Logger.e(TAG, "file not exist : " + fileDir.getAbsolutePath());
            return 0;
        }

        // Directories sum their children recursively; an unreadable listing (null) or an empty
        // directory counts as 0.
        if (fileDir.isDirectory()) {
            long size = 0;
            final File[] children = fileDir.listFiles();
            if (children != null && children.length != 0) {
                for (File file : children) {
                    size += getDirSize(file);
                }
            }

            return size;
        }

        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileDir);
            // A file's size is taken from available() on a fresh stream; an open failure is logged
            // and counts as 0, and the stream is closed in every case.
            size = fis.available();
        } catch (IOException e) {
            Logger.e(TAG, "get size error, file[" + fileDir.getAbsolutePath() + "], error : " + e);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(fis);
        }

        return size;
    }

    /**
     * 删除单个文件
     */
    public static void deleteFile(@Nullable final File file) {
        // Only existing regular files are deleted; directories and null are ignored, and the
        // delete result is not reported.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static void deleteAllFiles(@Nullable final File file) {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        // 是文件时
        if (file.isFile()) {
            file.delete();
            return;
        }

        // 遍历
        File[] childFiles = file.listFiles();
        // Children are removed first because File.delete only removes an empty directory; a child
        // that fails to delete leaves its parent in place too.
        if (childFiles != null && childFiles.length > 0) {
            for (File child: childFiles) {
                deleteAllFiles(child);
            }
        }

        file.delete();
    }

    public static boolean previewMimeFile(@NonNull final Context context, @NonNull final String filePath, @NonNull final String mimeType) {
        if (MIMETypeUtils.checkUnkownMIMEType(mimeType)) {
            return false;
        }

        // A file:// Uri throws FileUriExposedException from API 24 on, so the file is shared
        // through the app's FileProvider, as previewUnknowMimeFile does.
        final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".media.FileProvider", new File(filePath));

        Intent intent = new Intent();
        // The read grant lets the receiving app open the content URI, and NEW_TASK allows starting
        // from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(uri, mimeType);

        // Returns true once an activity starts; a failure such as no matching viewer is logged and
        // gives false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.log(e);
        }

        return false;
    }

    /**
     * 未知的MIMEType时弹出系统选择Dialog
     */
    public static void previewUnknowMimeFile(@NonNull Context context, @NonNull String filePath) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //setDataAndType的时候增加调用FileProvider
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                context.getApplicationInfo().targetSdkVersion >= 24) {
            // The authority is filled lazily from the package name only when empty, so a value set
            // beforehand is kept.
            if(TextUtils.isEmpty(FILE_PROVIDER_AUTHORITY_4_N)) {
                FILE_PROVIDER_AUTHORITY_4_N = context.getPackageName() + ".media.FileProvider";
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(filePath);
            Uri uri = FileProvider
                    .getUriForFile(context, FILE_PROVIDER_AUTHORITY_4_N, file);
            intent.setDataAndType(uri, "*/*");
        } else {
            // Below API 24, or when the app targets below 24, a plain file URI is used without a
            // read grant.
            final Uri uri = Uri.parse("file://" + filePath);
            intent.setDataAndType(uri, "*/*");
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * 获取更换扩展名操作后的文件名
     *
     * @param orig   源文件
     * @param newExt 需要修改的目标扩展名
     */
    public static String getFileNameByReplaceExtensions(@NonNull final File orig, @NonNull final String newExt) {
        // The file must exist and be a regular file, and newExt must be non-empty, or
        // IllegalArgumentException is thrown.
        if (!orig.exists() || orig.isDirectory()) {
            throw new IllegalArgumentException("the file should exist and shouldn't be a directory!");
        }

        if (TextUtils.isEmpty(newExt)) {
            throw new IllegalArgumentException("the newExt argument shouldn't be empty!");
        }

        final StringBuilder builder = new StringBuilder();
        final String origName = orig.getName();
        final int dotPosition = origName.lastIndexOf('.');

        // Only the last dot counts, so photo.tar.gz with png gives photo.tar.png. A name without a
        // dot is kept whole, so README gives README.png, and .nomedia gives .png.
        if (dotPosition == -1) {
            builder.append(origName);
        } else {
            builder.append(origName.substring(0, dotPosition));
        }

        builder.append('.').append(newExt);

        return builder.toString();
    }
}
