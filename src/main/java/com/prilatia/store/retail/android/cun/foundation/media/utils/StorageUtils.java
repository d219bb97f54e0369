/*
 * Locates and prepares storage for app media. It checks that external storage is mounted and write
 * permission granted, and picks an app directory on external storage with the internal cache as
 * fallback. On top of that it builds Media/<type>/<subPath> cache folders with optional .nomedia
 * markers. Directory helpers return null or false when creation fails. A separate path registers a
 * saved image with the media store and asks the media scanner to scan it.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.MediaType;
import com.prilatia.store.retail.framework.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * 用于存储的信息
 */
public final class StorageUtils {

    public static final String EXTERNAL_STORAGE_PERMISSION =
            "android.permission.WRITE_EXTERNAL_STORAGE";

    public static boolean isExternalStorageAvailable() {

        // A NullPointerException from the environment leaves state empty, so the result is false.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean hasExternalStoragePermission(Context context) {
        // Checks the write permission for the calling process or this app.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    @Nullable
    public static File getAppMediaCacheDirectory(@NonNull Context context, @NonNull MediaType type, @NonNull String subPath) {
        // Defaults to adding a .nomedia file so the cached media is kept out of gallery scans.
        return getAppMediaCacheDirectory(context, type, subPath, true);
    }

    public static File getAppMediaCacheDirectory(@NonNull Context context, @NonNull MediaType type, @NonNull String subPath, boolean needNoMedia) {

        // The base is the external app directory when available, else the internal cache, giving
        // e.g. <base>/Media/<type.getType()>/<subPath>. With needNoMedia the folder also gets a
        // .nomedia file, and any failed step gives null.
        File dir = getAppStorageDirectory(context, true);

        StringBuilder dirStrBuilder = new StringBuilder(50);
        dirStrBuilder.append(dir.getAbsolutePath())
                .append(File.separator)
                .append("Media");
        dirStrBuilder.append(File.separator).append(type.getType());

        dirStrBuilder.append(File.separator).append(subPath);

        dir = new File(dirStrBuilder.toString());

        if (needNoMedia) {
            return buildDirAndNoMediaFile(dir) ? dir : null;
        } else {
            return buildDir(dir) ? dir : null;
        }
    }

    /**
     * 获取系统 Pictures 目录下的自定义文件夹
     *
     * @param customPath 需要传入自定义名字
     */
    @Nullable
    public static File getSystemDCIMCustomDirectory(@NonNull final String customPath) {
        // Relies on the application context, so it returns null before the application is set.
        Application tempContext = AppContext.getApplication();
        if (tempContext == null) {
            return null;
        }

        File folder = null;
        // Without mounted storage or write permission the result is null; otherwise <external
        // root>/Pictures/<customPath> is created if needed, and a failed creation also gives null.
        if (StorageUtils.isExternalStorageAvailable()
                && StorageUtils.hasExternalStoragePermission(tempContext)) {
            String appDirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "Pictures"
                    + File.separator
                    + customPath;

            folder = new File(appDirPath);

            folder = buildDir(folder) ? folder : null;
        }

        return folder;
    }

    /**
     * 获取应用的存储目录，优先使用外部存储，其次为缓存目录
     */
    @NonNull
    public static File getAppStorageDirectory(@NonNull Context context, boolean needExternal) {
        File dir = null;
        // Fallback order: the external app directory (only with needExternal, storage mounted,
        // permission granted and the folder creatable), then the context cache dir, then a path
        // built from the package name, so the result is never null.
        if (needExternal
                && StorageUtils.isExternalStorageAvailable()
                && StorageUtils.hasExternalStoragePermission(context)) {
            dir = getExternalCacheDir(context);
        }

        if (dir == null) {
            dir = context.getCacheDir();
        }

        if (dir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName();
            dir = new File(cacheDirPath);
        }

        return dir;
    }

    public static File getExternalCacheDir(Context context) {
        // The directory is <external root>/<fixed folder>/<package name>, created with a .nomedia
        // file; null if either step fails.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Acme"), context.getPackageName());
        return buildDirAndNoMediaFile(dataDir) ? dataDir : null;
    }

    public static boolean buildDirAndNoMediaFile(@NonNull File dir) {
        // Short-circuits, so no .nomedia file is attempted when the directory cannot be made.
        return buildDir(dir) && buildNoMediaFile(dir);
    }

    /**
     * 如果该路径已存在且是文件则先删除，再创建目录（包括父目录）
     *
     * @param dir 要创建的目录路径
     *
     * @return 是否创建路径成功
     */
    public static boolean buildDir(@NonNull File dir) {
        // A regular file at the path is removed first since mkdirs cannot replace it; if the
        // removal fails, the result is false.
        if (dir.exists() && dir.isFile()) {
            if (!dir.delete()) {
                return false;  //将当前路径清除
            }
        }

        // An existing directory counts as success; otherwise mkdirs also creates missing parents.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 创建.nomedia文件
     */
    public static boolean buildNoMediaFile(@NonNull File path) {
        File file = new File(path, ".nomedia");
        // An existing marker is left as is; only an IOException during creation gives false.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public static void deleteFile(String filePath) {
        final File temp = new File(filePath);
        // Only existing regular files are deleted; a missing path or a directory is ignored.
        if (temp.exists() && temp.isFile()) {
            temp.delete();
        }
    }

    public static void notifyMediaScannerScanFile(@NonNull String fileName) {
        final Context context = AppContext.getApplication();
        if (context == null) {
            return;
        }

        File file = new File(fileName);

        // The file is first inserted into the media store as a row titled with its name, then
        // handed to the media scanner; nothing happens before the application is set.
        insertImage(context.getContentResolver(), file.getName(), file.getAbsolutePath());

        MediaScannerConnection.scanFile(context,
                new String[]{fileName}, null, null);
    }

    public static void insertImage(final ContentResolver cr, String title, String path) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DATA, path);
        // The MIME type is always image/jpeg, whatever the file holds, and any insert failure is
        // swallowed.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        try {
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }
}
