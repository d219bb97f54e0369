/*
 * Implements Phenix's DiskCache on top of an IExFileStorage that is created lazily from
 * StorageService. The cache key is the storage key, and the catalog number, turned into a string,
 * is the secondary key. Every read, write and remove first calls ensureExFileCache, so the storage
 * is built on first use whether or not open was called, and its options, including the external
 * size limit, are fixed at that moment. Operations refuse an empty key and give false, null, -1 or
 * an empty array instead of touching storage.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.ResponseData;
import com.prilatia.store.retail.android.cun.foundation.media.manager.MediaGlobalManager;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageOption;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageService;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 磁盘缓存 定义
 */
public final class CunDiskCache implements DiskCache {
    public static final String TAG = "CunDiskCache";
    /**
     * External cache limit in bytes, 40 MB by default. It is read only when the storage is
     * created, so a later maxSize call does not resize a storage that already exists.
     */
    public volatile int mMaxSize = 40 * 1024 * 1024;
    /**
     * Module name passed to StorageService. The supplier gives each priority its own name, so the
     * caches do not share files.
     */
    public final String mStorageModuleName;
    public IExFileStorage mExFileStorage;
    public final int mPriority;

    public CunDiskCache(final int priority,final String moduleName) {
        mPriority = priority;
        mStorageModuleName = moduleName;
    }

    /**
     * 创建本地磁盘缓存实体类
     *
     * @return 是否创建成功
     */
    public final boolean ensureExFileCache() {
        // Double-checked creation: the outer test skips the lock once storage exists, and the
        // inner test stops two threads that both saw null from creating two storages.
        if (mExFileStorage == null) {
            synchronized (this) {
                if (mExFileStorage == null) {
                    final StorageService storageService = BundlePlatform.getService(StorageService.class);
                    final StorageOption.Builder builder = new StorageOption.Builder();
                    // The storage is neither user-isolated nor user-visible, and encryption
                    // follows MediaGlobalManager's photo setting. The internal cache is capped at
                    // 1 MB and the external one at mMaxSize.
                    builder.setModuleName(mStorageModuleName).setEncrypt(MediaGlobalManager.getInstance().isEncryptPhoto()).setUserIsolation(false).setUserVisible(false).setMaxInternalCacheSize(1024 * 1024).setMaxExternalCacheSize(mMaxSize);
                    mExFileStorage = storageService.createExFileStorage(builder.build());
                }
            }
        }
        // False when StorageService returned no storage; callers then treat the cache as
        // unavailable.
        return mExFileStorage != null;
    }

    @Override
    public void clear() {
        if (ensureExFileCache()) {
            UnitedLog.i(TAG, "remove alivfs cache module(%s)", mStorageModuleName);
            mExFileStorage.removeAllFiles();
        }
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean remove(final String key, final int catalog) {
        // The short-circuit order keeps removeFile from running on missing storage or an empty
        // key.
        return ensureExFileCache() && !TextUtils.isEmpty(key) && mExFileStorage.removeFile(key, String.valueOf(catalog), null);
    }

    @Override
    public void maxSize(final int maxBytes) {
        this.mMaxSize = maxBytes;
    }

    @Override
    public boolean open(final Context context) {
        return ensureExFileCache();
    }

    @Override
    public boolean close() {
        // The storage stays open; close reports false and releases nothing.
        return false;
    }

    @Override
    public ResponseData get(final String key, final int catalog) {
        if (ensureExFileCache() && !TextUtils.isEmpty(key)) {
            final long length = mExFileStorage.getFileLength(key, String.valueOf(catalog), null);
            // A length of zero or less counts as a miss, so empty files are never returned as
            // data.
            if (length > 0) {
                final InputStream inputStream = mExFileStorage.getInputStream(key, String.valueOf(catalog), null);
                if (inputStream != null) {
                    UnitedLog.d(TAG, "CunDisk read data, result=%B, length=%d, key=%s, catalog=%d", true, length, key, catalog);
                    // The length is narrowed to int for ResponseData, and this method does not
                    // close the stream it hands back.
                    return new ResponseData(inputStream, (int) length);
                }
            }
        }
        return null;
    }

    @Override
    public long getLength(final String key, final int catalog) {
        // Returns -1 when storage is missing or the key is empty; otherwise returns whatever the
        // storage reports.
        return ensureExFileCache() && !TextUtils.isEmpty(key) ? mExFileStorage.getFileLength(key, String.valueOf(catalog), null) : -1;
    }

    @Override
    public int[] getCatalogs(final String key) {
        if (ensureExFileCache() && !TextUtils.isEmpty(key)) {
            // Secondary keys are the catalog strings written by put, for example "17" for catalog
            // 17.
            final List<String> list = mExFileStorage.listSecondaryKeys(key, null);
            if (list.size() > 0) {
                final int[] catalogs = new int[list.size()];
                for (int i = 0, len = list.size(); i < len; i++) {
                    try {
                        // A key that is not a number is logged and its slot stays 0, so the array
                        // length still equals the list size.
                        catalogs[i] = Integer.parseInt(list.get(i));
                    } catch (NumberFormatException e) {
                        Logger.log(e);
                    }
                }
                return catalogs;
            }
        }
        // A fresh empty array stands for no catalogs, never null.
        return new int[0];
    }

    @Override
    public boolean put(final String key, final int catalog, final InputStream source) {
        // A null source gives false without writing anything.
        return ensureExFileCache() && !TextUtils.isEmpty(key) && source != null && mExFileStorage.saveInputStream(key, String.valueOf(catalog), null, source);
    }

    @Override
    public boolean put(final String key, final int catalog, final byte[] data, final int offset, final int length) {
        InputStream source = null;
        // With null data, or a length of zero or less, no stream is made and put returns false.
        // Otherwise the slice is written, so 100 bytes of data with offset 10 and length 50 store
        // bytes 10 to 59.
        if (data != null && length > 0) {
            source = new ByteArrayInputStream(data, offset, length);
        }
        return !TextUtils.isEmpty(key) && source != null && put(key, catalog, source);
    }

    @Override
    public boolean isSupportCatalogs() {
        return true;
    }

    @Override
    public String toString() {
        return "CunDiskCache(" + Integer.toHexString(hashCode()) + ", name@" + mStorageModuleName + ")";
    }

}
