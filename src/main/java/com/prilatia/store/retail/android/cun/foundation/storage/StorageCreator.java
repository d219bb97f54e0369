/*
 * Builds the three storage kinds from one StorageOption held for the creator's lifetime. Every
 * create call returns a new storage object, and each one reads the option's module name.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.prilatia.store.retail.android.cun.foundation.storage.impl.ExFileStorageImpl;
import com.prilatia.store.retail.android.cun.foundation.storage.impl.SPStorageImpl;
import com.prilatia.store.retail.android.cun.foundation.storage.impl.VFSStorageImpl;

/**
 * 按 StorageOption 创建三种存储。
 */
public class StorageCreator {

    /**
     * VFS 缓存类型：SQLite 缓存
     */
    public static final int VFS_TYPE_SQLITE = 1;

    /**
     * VFS 缓存类型：文件缓存
     */
    public static final int VFS_TYPE_FILE = 2;

    /**
     * Kept by reference, so changing its public fields afterwards affects storages created later.
     */
    private final StorageOption mOption;

    public StorageCreator(@NonNull StorageOption option) {
        mOption = option;
    }

    /**
     * @param vfsType {@link #VFS_TYPE_FILE} or {@link #VFS_TYPE_SQLITE}
     * @throws IllegalStateException when AVFS was not initialized yet (AVFSInitJob not run)
     */
    @NonNull
    public IVFSStorage createVFSStorage(int vfsType) {
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(mOption.moduleName);
        if (avfsCache == null) {
            throw new IllegalStateException("AVFS is not initialized, module " + mOption.moduleName);
        }
        // Only VFS_TYPE_SQLITE selects the SQLite cache; VFS_TYPE_FILE and any other number, such
        // as 0, fall through to the file cache.
        IAVFSCache cache = vfsType == VFS_TYPE_SQLITE ? avfsCache.getSQLiteCache(true) : avfsCache.getFileCache();
        // VFS 存储不加密，encrypt 选项在这里不起作用
        return new VFSStorageImpl(cache, mOption.userIsolation);
    }

    @NonNull
    public ISpStorage createSpStorage() {
        // An empty key makes StorageUtil fall back to its DEFAULT_KEY for the encrypted values.
        return new SPStorageImpl(mOption.moduleName, mOption.userIsolation, mOption.encrypt, null);
    }

    /**
     * @throws IllegalStateException    encrypt is set but no IEncryptDecryptProcessor is configured
     * @throws IllegalArgumentException the configured processor's keys are not 16 bytes
     */
    @NonNull
    public IExFileStorage createExFileStorage() {
        // Receives the whole option; of the three stores, only this one gets userVisible and the
        // cache size limits.
        return new ExFileStorageImpl(mOption);
    }
}
