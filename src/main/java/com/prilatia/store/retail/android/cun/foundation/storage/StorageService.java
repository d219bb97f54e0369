package com.prilatia.store.retail.android.cun.foundation.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 存储服务：阿里VFS、SharedPreferences 和外部文件三种存储。
 * Fetched with BundlePlatform.getService(StorageService.class); each create call returns a new
 * storage object for the module named in the option.
 */
public interface StorageService {

    /**
     * VFS 对象/流存储
     */
    IVFSStorage createFileStorage(StorageOption storageOption);

    /**
     * SharedPreferences 存储
     */
    ISpStorage createSpStorage(StorageOption storageOption);

    /**
     * 文件存储，支持外部存储和加密
     */
    @NonNull
    IExFileStorage createExFileStorage(@Nullable StorageOption storageOption);
}
