/*
 * Hands Phenix one CunDiskCache for each of five fixed priorities, creating each cache on first
 * request and keeping it in mPriorityMap afterwards. The two static arrays are parallel: the
 * priority at an index is paired with the storage module name at the same index, so 0x33 goes with
 * "cun_imgs_top3".
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import android.annotation.SuppressLint;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存类
 *
 */
public class CunDiskCacheSupplier implements DiskCacheSupplier {
    public final static int[] SUPPORT_PRIORITIES;
    public final static String[] SUPPORT_PRIORITY_NAMES;
    public final static int SUPPORT_TOTAL;

    static {
        SUPPORT_PRIORITIES = new int[]{0x11, 0x22, 0x33, 0x44, 0x55};
        SUPPORT_PRIORITY_NAMES = new String[]{"ExternalPhoto", "cun_imgs_top2", "cun_imgs_top3", "cun_imgs_top4", "cun_imgs_top5"};
        SUPPORT_TOTAL = SUPPORT_PRIORITIES.length;
    }

    @SuppressLint("UseSparseArrays")
    public final Map<Integer, DiskCache> mPriorityMap = new HashMap<>();

    /**
     * Only renames index 0, priority 0x11. A cache already created for that priority keeps the
     * name it was built with.
     */
    public static void setTopUsedModuleName(boolean isInternal) {
        SUPPORT_PRIORITY_NAMES[0] = isInternal ? "InternalPhoto" : "ExternalPhoto";
    }

    @Override
    public synchronized CunDiskCache get(int priority) {
        // Unsupported priorities return null and create nothing.
        for (int index = 0; index < SUPPORT_TOTAL; ++index) {
            if (SUPPORT_PRIORITIES[index] == priority) {
                return (CunDiskCache) ensureDiskCache(priority, index);
            }
        }
        return null;
    }

    @Override
    public Collection<DiskCache> getAll() {
        for (int index = 0; index < SUPPORT_TOTAL; ++index) {
            ensureDiskCache(SUPPORT_PRIORITIES[index], index);
        }
        // Forces all five caches into existence, then returns the map's live values view.
        return mPriorityMap.values();
    }

    public final synchronized DiskCache ensureDiskCache(int priority, int index) {
        DiskCache diskCache = mPriorityMap.get(priority);
        if (diskCache == null) {
            diskCache = new CunDiskCache(priority, SUPPORT_PRIORITY_NAMES[index]);
            mPriorityMap.put(priority, diskCache);
        }
        return diskCache;
    }

}
