/*
 * Collects static helpers for a local storage layer: per-user key prefixing, string encryption and
 * decryption with a fallback key, SHA-256 hex hashing, device identifier lookup, and choosing and
 * creating a storage directory. The two directory resolvers try external locations first when
 * allowed, then the app's internal files dir, then a path built from the package name. They create
 * the chosen directory through checkDirectory and, unless told to skip it, put a .nomedia marker
 * in it. Each returns a Pair of the directory (null if it could not be made) and whether an
 * external location was chosen.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.cun.foundation.util.AESUtils;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

public final class StorageUtil {

    /**
     * Fallback key for encryptValue and decryptValue whenever the caller passes an empty key.
     */
    public static final String DEFAULT_KEY = "CHANGE_ME_DEFAULT_KEY";

    public static final String DEFAULT_USER_NAME = "default_user";

    public static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Public but always throws, so the class cannot be instantiated and all members are used
     * statically.
     */
    public StorageUtil() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static String getCurrentUserId() {
        String userId = Login.getUserId();
        // Blank or whitespace-only ids fall back to DEFAULT_USER_NAME, so keys built before login
        // share the default_user prefix.
        return !TextUtils.isEmpty(userId) && userId.trim().length() != 0
                ? userId : DEFAULT_USER_NAME;
    }

    public static String generateKeyWithUserId(String key, boolean canAddUserId) {
        // Prefixes with no separator: user id 42 and key cart give 42cart; with canAddUserId false
        // the key is returned as is.
        return canAddUserId ? (getCurrentUserId() + key) : key;
    }

    // 加密
    public static String encryptValue(boolean isEncryptKeyValue, String defaultKey, String value) {
        // Empty input yields null, not an empty string, here and in decryptValue.
        if (StringUtil.isEmpty(value)) {
            return null;
        }

        final String key = StringUtil.isEmpty(defaultKey) ? StorageUtil.DEFAULT_KEY : defaultKey;
        if (isEncryptKeyValue) {
            try {
                final String result = AESUtils.des(value, key, Cipher.ENCRYPT_MODE);
                // A null result or any thrown error leaves value unchanged, so on failure the
                // input is returned as given.
                value = result != null ? result : value;
            } catch (Throwable e) {
                try {
                    // The logging call is itself guarded so a failing logger cannot escape this
                    // method.
                    Logger.log(e);
                } catch (Throwable ignore) {
                }
            }
        }
        return value;
    }

    // 解密
    public static String decryptValue(boolean isEncryptKeyValue, String defaultKey, String value) {
        String originValue = null;
        if (StringUtil.isEmpty(value)) {
            return null;
        }

        final String key = StringUtil.isEmpty(defaultKey) ? StorageUtil.DEFAULT_KEY : defaultKey;
        if (isEncryptKeyValue) {
            try {
                // Any failure leaves originValue null, so callers get null rather than the stored
                // text; with isEncryptKeyValue false the input passes through unchanged.
                originValue = AESUtils.des(value, key, Cipher.DECRYPT_MODE);
            } catch (Exception ex) {
                try {
                    Logger.log(ex);
                } catch (Throwable ignore) {
                }
            } catch (Throwable ignore) {
            }
        } else {
            originValue = value;
        }
        return originValue;
    }

    public static String SHA(final String strText) {
        if (strText != null && strText.length() > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(strText.getBytes());
                byte byteBuffer[] = messageDigest.digest();
                StringBuffer strHexString = new StringBuffer();
                for (int i = 0; i < byteBuffer.length; i++) {
                    // Masking with 0xff maps a negative byte into 0..255 (-1 becomes ff), and
                    // single-digit results get a leading zero (0x0a becomes 0a), so a hash is
                    // always 64 hex characters.
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                return strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        // Null or empty input, or a missing SHA-256 provider, gives null.
        return null;
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceSerialNumber(Context context) {
        String serial = "";

        // 取不到序列号时退回到 ANDROID_ID
        try {
            // Build.SERIAL is read reflectively; any exception, such as a missing field, goes to
            // the ANDROID_ID lookup in the catch.
            serial = (String) Build.class.getField("SERIAL").get(null);
            // An empty value or Build.UNKNOWN also switches to ANDROID_ID.
            if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
                serial = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            serial = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return serial;
    }

    public static String getResult(String x) {
        BigInteger hash = null;
        try {
            MessageDigest digest = null;
            digest = MessageDigest.getInstance("91aA3$%BD");
            digest.update(x.getBytes());
            // The digest is read as a signed big-endian number, so a first byte of 0x80 or more
            // gives a leading minus sign in the hex text, and leading zero bytes are dropped.
            hash = new BigInteger(digest.digest());
        } catch (Exception e) {
            Logger.log(e);
        }
        return hash.toString(16);
    }

    public static void deleteAllFiles(@Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else {
            File[] childFiles = file.listFiles();
            if (childFiles == null) {
                return;
            }

            for (File f : childFiles) {
                // Children go first because a directory can only be deleted once empty; a null
                // listing returns early and leaves this directory in place.
                deleteAllFiles(f);
            }

            file.delete();
        }
    }

    public static boolean isExternalStorageAvailable() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            Logger.log(e);
        }

        // Only MEDIA_MOUNTED counts as available; the empty default left by a caught exception
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static File getExternalStorageRootDir(@NonNull String appName) {
        if (TextUtils.isEmpty(appName)) {
            throw new IllegalArgumentException("the appName parameter shouldn't be empty!");
        }

        // Builds <external storage>/Northwind/<appName>, returning null when that directory cannot
        // be created.
        File vendorDir = new File(Environment.getExternalStorageDirectory(), "Northwind");
        File storageDir = new File(vendorDir, appName);
        return buildDirectoryForcible(storageDir) ? storageDir : null;
    }

    @Nullable
    public static Pair<File, Boolean> getAppFilesDir(@NonNull Context context,
                                                     @NonNull String moduleDirName,
                                                     @NonNull String appName,
                                                     boolean supportExternalStorage) {

        if (TextUtils.isEmpty(moduleDirName)) {
            throw new IllegalArgumentException("module name shouldn't be empty!");
        }

        boolean shouldAddNoMedia = false;
        File storageDir = null;

        // external app specific files dir
        if (supportExternalStorage) {
            try {
                // The app-specific external dir is the first choice here and needs no permission
                // check; errors are logged and fall through to the next option.
                File appFilesDir = context.getExternalFilesDir("CunStorage");
                if (appFilesDir != null) {
                    storageDir = new File(appFilesDir, moduleDirName);
                    shouldAddNoMedia = true;
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        if (storageDir == null) {
            File rootDir = null;

            // 外部公共存储空间文件可用的情况下，使用公共存储空间
            if (supportExternalStorage
                    && StorageUtil.isExternalStorageAvailable()
                    && hasExternalStoragePermission(context)) {
                // Reached only when the app-specific dir is unavailable; a null result leaves
                // rootDir null so the internal branch below runs.
                rootDir = getExternalStorageRootDir(appName);
                if (rootDir != null) {
                    storageDir = new File(rootDir, moduleDirName);
                    shouldAddNoMedia = true;
                }
            }

            // 若无法使用外部公共存储空间、或外部存储空间无法启用，使用内部公共存储空间
            if (rootDir == null) {
                // Internal fallback is <filesDir>/CunStorage/<moduleDirName>, and it leaves the
                // external flag false.
                rootDir = context.getFilesDir();

                if (rootDir != null) {
                    rootDir = new File(rootDir, "CunStorage");
                    storageDir = new File(rootDir, moduleDirName);
                }
            }

            // 若内部存储空间无效
            if (rootDir == null) {
                // Used only when getFilesDir returns null.
                rootDir = new File("/data/data/" + context.getPackageName());
                rootDir = new File(rootDir, "CunStorage");
                storageDir = new File(rootDir, moduleDirName);
            }
        }

        // An existing non-directory or a failed mkdirs nulls the directory, and the Pair is still
        // returned.
        if (!checkDirectory(storageDir)) {
            storageDir = null;
        }

        // The marker is written wherever the directory ended up; the Pair's second value only
        // reports whether an external location was used.
        buildNoMediaFile(storageDir);
        return new Pair<>(storageDir, shouldAddNoMedia);
    }

    // supportExternalStorage : 是否支持使用外部共公存储空间
    // skipNoMedia : 是否跳过创建 .nomedia 文件
    // 返回值第二项 : 是否使用了外部存储空间
    @Nullable
    public static Pair<File, Boolean> getStorageFilesDir(@NonNull Context context,
                                                         @NonNull String moduleDirName,
                                                         @NonNull String appName,
                                                         boolean supportExternalStorage,
                                                         boolean skipNoMedia) {
        if (TextUtils.isEmpty(moduleDirName)) {
            throw new IllegalArgumentException("module name shouldn't be empty!");
        }

        boolean shouldAddNoMedia = false;
        File storageDir = null;

        // 外部公共存储空间文件可用的情况下，使用公共存储空间
        if (supportExternalStorage
                && StorageUtil.isExternalStorageAvailable()
                && hasExternalStoragePermission(context)) {
            // Unlike getAppFilesDir, the public external dir is tried before the app-specific one,
            // and only when storage is mounted and permission is granted.
            File rootDir = getExternalStorageRootDir(appName);
            if (rootDir != null) {
                storageDir = new File(rootDir, moduleDirName);
                shouldAddNoMedia = true;
            }
        }

        // 经过上一次判断，外部存储空间目录依然未获取到
        if (supportExternalStorage && storageDir == null) {
            // external app specific files dir
            File appFilesDir = context.getExternalFilesDir("CunStorage");
            // getExternalFilesDir is called outside any try here, so an exception from it reaches
            // the caller.
            if (appFilesDir != null) {
                storageDir = new File(appFilesDir, moduleDirName);
                shouldAddNoMedia = true;
            }

        }

        // 若无法使用外部公共存储空间、或外部存储空间无法启用，使用内部公共存储空间
        if (storageDir == null) {
            File rootDir = context.getFilesDir();

            if (rootDir != null) {
                rootDir = new File(rootDir, "CunStorage");
                storageDir = new File(rootDir, moduleDirName);
            }
        }

        // 若内部存储空间无效
        if (storageDir == null) {
            // Reached only if getFilesDir returned null.
            File rootDir = new File("/data/data/" + context.getPackageName());
            rootDir = new File(rootDir, "CunStorage");
            storageDir = new File(rootDir, moduleDirName);
        }

        if (!checkDirectory(storageDir)) {
            storageDir = null;
        }

        // With skipNoMedia true the directory is left without a .nomedia marker.
        if (skipNoMedia) {
            // DO NOT modify !!!
        } else {
            buildNoMediaFile(storageDir);
        }
        return new Pair<>(storageDir, shouldAddNoMedia);
    }


    public static boolean checkDirectory(@Nullable File file) {
        if (file == null) {
            return false;
        }

        // An existing path passes only if it is a directory; a missing one is created with its
        // parents, and a failed mkdirs gives false.
        return file.exists() ? file.isDirectory() : file.mkdirs();

    }

    public static boolean buildDirAndNoMediaFile(@NonNull File dirFile) {
        if (buildDirectoryForcible(dirFile)) {
            buildNoMediaFile(dirFile);
            return true;
        } else {
            return false;
        }
    }

    public static boolean buildDirectoryForcible(@NonNull File dirFile) {
        // A plain file at the path is deleted first, then the directory is made if absent: for an
        // existing file, delete succeeds, exists turns false and mkdirs runs; an existing
        // directory passes both checks and returns true unchanged.
        return (!dirFile.exists() || !dirFile.isFile() || dirFile.delete())
                && (dirFile.exists() || dirFile.mkdirs());
    }

    public static void buildNoMediaFile(@Nullable File targetDir) {
        if (targetDir == null) {
            return;
        }

        // A .nomedia file tells the Android media scanner to skip this folder; an existing marker
        // is kept, and a failure to create one is only logged.
        File noMediaFile = new File(targetDir, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }

    public static void closeAutoCloseable(Closeable... autoCloseableStreams) {
        if (autoCloseableStreams == null || autoCloseableStreams.length == 0) {
            return;
        }

        // Each close runs in its own try so one failure does not stop the rest; null entries are
        // skipped.
        for (Closeable autoCloseable : autoCloseableStreams) {
            if (autoCloseable != null) {
                try {
                    autoCloseable.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

        }
    }

}
