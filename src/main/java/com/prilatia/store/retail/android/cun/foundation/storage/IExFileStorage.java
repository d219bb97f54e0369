/*
 * Contract for keyed file storage. Each operation has a short form taking only mainKey and a long
 * form that also takes a secondaryKey and a postfix, the two nullable name parts. Callers either
 * stream through getInputStream and getOutputStream or hand a whole InputStream to
 * saveInputStream, and can query length, path and existence. Public external directories come
 * either from a blocking lookup that may return null or from callback lookups.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.storage.callback.StorageServiceResultCallback;
import com.prilatia.store.retail.android.cun.foundation.storage.constant.IPublicDirectoryType;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件存储：文件名为 [userId_]mainKey[_secondaryKey][.postfix]，可存外部空间、可加密，
 * 按模块做 LRU 容量控制。
 */
public interface IExFileStorage {

    boolean isInitComplete();

    boolean containFile(@NonNull String mainKey);

    boolean containFile(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    /**
     * Annotated non-null, so a mainKey with no secondary keys gives an empty list rather than
     * null.
     */
    @NonNull
    List<String> listSecondaryKeys(@NonNull String mainKey, @Nullable String postfix);

    boolean removeFile(@NonNull String mainKey);

    boolean removeFile(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    boolean removeAllFiles();

    @Nullable
    InputStream getInputStream(@NonNull String mainKey);

    @Nullable
    InputStream getInputStream(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    @Nullable
    OutputStream getOutputStream(@NonNull String mainKey);

    @Nullable
    OutputStream getOutputStream(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    void notifyFileUpdate(@NonNull String mainKey);

    void notifyFileUpdate(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    boolean saveInputStream(@NonNull String mainKey, @NonNull InputStream inputStream);

    boolean saveInputStream(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix,
            @NonNull InputStream inputStream);

    @Nullable
    String getFilePath(@NonNull String mainKey);

    @Nullable
    String getFilePath(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    long getFileLength(@NonNull String mainKey);

    long getFileLength(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix);

    /**
     * Only the postfix part of the name changes; both keys stay the same.
     */
    boolean renameFile(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String oldPostfix,
            @Nullable String newPostfix);

    @Nullable
    String getExternalStoragePublicDirectory(String type);

    /**
     * Here the type is restricted by the IPublicDirectoryType annotation, while the other two
     * overloads take any string, and the three-argument form also takes a directory name.
     */
    void getExternalStoragePublicDirectory(@IPublicDirectoryType String type,
            @NonNull StorageServiceResultCallback<String> callback);

    void getExternalStoragePublicDirectory(String type, String directoryName,
            @NonNull StorageServiceResultCallback<String> callback);

    void notifyMediaScannerScanFile(@Nullable File file, @NonNull String mimeType, boolean isExternal);
}
