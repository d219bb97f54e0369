/*
 * Keeps one process-wide registry of per-directory LRU size trackers, keyed by a module string the
 * caller picks, and forwards each static call to the tracker for that key. A module must be
 * registered before its files are counted. Calls with an unknown key, or with a null or missing
 * file, do nothing.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 检测缓存文件的大小，如果大小超过阈值，使用LRU的方式删除文件。
 */
public final class DiscCacheManager {

    /**
     * A ConcurrentHashMap lets the static lookups read without locking; only the creation of a new
     * tracker takes a lock.
     */
    public final Map<String, SingleDiscCacheManager> mDiscCaches = new ConcurrentHashMap<>();

    public static DiscCacheManager getInstance() {
        return DiscCacheManager.InnerHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which happens on the
     * first getInstance call.
     */
    public static class InnerHolder {
        public static final DiscCacheManager INSTANCE = new DiscCacheManager();
    }

    private DiscCacheManager() {
    }

    /**
     * 注册新的文件模块
     *
     * @param path         模块key
     * @param directory    文件路径
     * @param maxCacheSize 文件模块最大缓存大小
     */
    public static void registerExStorageModule(@NonNull String path, @NonNull File directory, long maxCacheSize) {
        DiscCacheManager manager = getInstance();
        SingleDiscCacheManager cacheManager = manager.mDiscCaches.get(path);
        if (cacheManager == null) {
            // Second check under the class lock, so two threads registering the same key create
            // only one tracker. Each tracker starts its own background scan of its directory.
            synchronized (DiscCacheManager.class) {
                cacheManager = manager.mDiscCaches.get(path);
                if (cacheManager == null) {
                    cacheManager = new SingleDiscCacheManager(directory, maxCacheSize);
                    manager.mDiscCaches.put(path, cacheManager);
                }
            }
        }
        // For a key that is already registered, the directory argument is ignored and the limit
        // can only grow. For example, registering at 20 MB and then at 10 MB keeps 20 MB, while a
        // later 30 MB raises it.
        cacheManager.updateMaxCacheSize(maxCacheSize);
    }

    public static void updateFile(@NonNull String path, @Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }
        SingleDiscCacheManager cacheManager = getInstance().mDiscCaches.get(path);
        if (cacheManager != null) {
            cacheManager.updateFile(file);
        }
    }

    public static void removeFile(@NonNull String path, @Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }
        SingleDiscCacheManager cacheManager = getInstance().mDiscCaches.get(path);
        if (cacheManager != null) {
            cacheManager.removeFile(file);
        }
    }

    public static void clear(@NonNull String path) {
        SingleDiscCacheManager cacheManager = getInstance().mDiscCaches.get(path);
        if (cacheManager != null) {
            cacheManager.clear();
        }
    }
}
