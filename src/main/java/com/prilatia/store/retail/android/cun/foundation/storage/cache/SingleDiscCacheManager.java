/*
 * Tracks the files of one directory by last-use time and size, and deletes the least recently used
 * file whenever the running total would pass the limit. The constructor starts a background scan
 * that feeds every existing file except .nomedia through updateFile. updateFile records a use and
 * evicts files before adding the new size. removeFile and clear only drop entries from the
 * bookkeeping and delete nothing on disk. Every change to the maps and the total happens under
 * mLock.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 检测缓存文件的大小，如果大小超过阈值，使用LRU的方式删除文件。
 *
 */
public class SingleDiscCacheManager {

    /**
     * Sentinel returned by removeNext when nothing is tracked; it ends the eviction loop.
     */
    public static final long INVALID_SIZE = -1L;

    public final ReentrantLock mLock = new ReentrantLock();

    public final File mDirectory;
    /**
     * Default of 20 MiB, which the constructor always overwrites.
     */
    public long mMaxCacheSize = 20 * 1024 * 1024;
    public long mCurrentCacheSize = 0;

    /**
     * Both maps are keyed by the same files, and entries are added and removed together. This map
     * decides eviction order, and mFileSizeMap supplies the size that is taken off the total.
     */
    public final Map<File, Long> mLastUsagesDates = new HashMap<>();

    public final Map<File, Long> mFileSizeMap = new HashMap<>();

    /**
     * 指定一个缓存文件夹和一个最大缓存空间。
     *
     * @param directory    缓存文件夹
     * @param maxCacheSize 最大缓存空间
     */
    public SingleDiscCacheManager(@NonNull File directory, long maxCacheSize) {
        this.mDirectory = directory;
        this.mMaxCacheSize = maxCacheSize;
        // The scan is asynchronous, so the total starts at 0 and grows as the scan proceeds. Calls
        // from other threads may interleave with it, and mLock serialises them.
        initCountAllCacheFile();
    }

    /**
     * 首次运行，初始化Map。
     */
    public final void initCountAllCacheFile() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Each scanned file gets a timestamp in scan order, and updateFile also sets its
                // lastModified to that time. Files listed earlier therefore become eviction
                // candidates first.
                List<File> allFile = listAllPhotoFile(mDirectory, new ArrayList<File>());
                for (File file : allFile) {
                    updateFile(file);
                }
            }
        };
        ThreadPool.getInstance().getPool().submit(task);
    }

    /**
     * 递归列出目录下除 .nomedia 以外的所有文件
     */
    @NonNull
    public static List<File> listAllPhotoFile(File dir, @NonNull List<File> list) {
        if (dir == null) {
            return list;
        }
        if (dir.isFile()) {
            return list;
        }
        // The filter is applied at every level of the recursion, so .nomedia is skipped in each
        // subdirectory.
        File[] listFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !name.equals(".nomedia");
            }
        });
        if (listFiles == null || listFiles.length == 0) {
            return list;
        }
        for (File file : listFiles) {
            if (file.isFile()) {
                list.add(file);
            } else {
                listAllPhotoFile(file, list);
            }
        }
        return list;
    }

    /**
     * The limit only grows; a smaller value is ignored and causes no eviction.
     */
    public void updateMaxCacheSize(long maxCacheSize) {
        if (maxCacheSize > mMaxCacheSize) {
            this.mMaxCacheSize = maxCacheSize;
        }
    }

    /**
     * 更新文件的时间戳，重置这个文件为最新使用过的。
     *
     * @param file 更新的文件。
     */
    public void updateFile(@Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // Size and time are read before the lock is taken.
        long newSize = file.length();
        long newTime = System.currentTimeMillis();
        try {
            mLock.lock();
            // If the tracked size is unchanged, only the use time is refreshed. If it changed, for
            // example from 10 to 15 bytes, 10 comes off the total and the file goes through the
            // eviction path again as a new 15-byte entry.
            if (mLastUsagesDates.containsKey(file)) {
                long oldSize = mFileSizeMap.get(file);
                if (oldSize == newSize) {
                    file.setLastModified(newTime);
                    mLastUsagesDates.put(file, newTime);
                    return;
                } else {
                    mLastUsagesDates.remove(file);
                    mFileSizeMap.remove(file);
                    mCurrentCacheSize -= oldSize;
                }
            }

            // Example: with a limit of 100, a total of 90 and a new file of 30, a 25-byte oldest
            // file is evicted, leaving 65, and 65 + 30 = 95 stops the loop.
            while (mCurrentCacheSize + newSize > mMaxCacheSize) {
                long size = removeNext();
                if (size == INVALID_SIZE) {
                    break;
                }
                // A zero return (file missing or delete failed) untracks the entry and keeps the
                // loop going with the total unchanged.
                mCurrentCacheSize -= size;
            }

            // Added even when the loop stopped because nothing was left to evict, so a single file
            // larger than the limit leaves the total above it.
            mCurrentCacheSize += newSize;
            file.setLastModified(newTime);
            mLastUsagesDates.put(file, newTime);
            mFileSizeMap.put(file, newSize);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 移除文件。
     */
    public void removeFile(@Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            mLock.lock();
            // Subtracts the file's current length on disk, not the size recorded in mFileSizeMap.
            long size = file.length();
            mCurrentCacheSize -= size;
            mLastUsagesDates.remove(file);
            mFileSizeMap.remove(file);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 清除所有缓存。
     */
    public void clear() {
        try {
            mLock.lock();
            // Resets only the bookkeeping; the files and their lastModified times stay on disk.
            mCurrentCacheSize = 0;
            mLastUsagesDates.clear();
            mFileSizeMap.clear();
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Caller must hold mLock. Returns the freed bytes, 0 if the oldest entry could not be deleted
     * (it is untracked all the same), or INVALID_SIZE when nothing is tracked.
     */
    public final long removeNext() {
        if (mLastUsagesDates.isEmpty()) {
            return INVALID_SIZE;
        }

        Long oldestUsage = null;
        File mostLongUsedFile = null;
        Set<Entry<File, Long>> entries = mLastUsagesDates.entrySet();
        // Linear scan over all tracked files. Because the comparison is strict, on equal times the
        // entry met first in HashMap iteration order is kept.
        for (Entry<File, Long> entry : entries) {

            if (mostLongUsedFile == null) {
                mostLongUsedFile = entry.getKey();
                oldestUsage = entry.getValue();
            } else {
                Long valueLastUsage = entry.getValue();
                if (valueLastUsage < oldestUsage) {
                    oldestUsage = valueLastUsage;
                    mostLongUsedFile = entry.getKey();
                }
            }
        }

        long size = 0;
        if (mostLongUsedFile != null) {
            // A file already gone from disk frees 0 bytes. A failed delete frees 0 bytes too, and
            // the entry is untracked all the same, or the same file would be picked again forever.
            if (mostLongUsedFile.exists()) {
                long fileSize = mostLongUsedFile.length();
                if (mostLongUsedFile.delete()) {
                    size = fileSize;
                }
            }
            mLastUsagesDates.remove(mostLongUsedFile);
            mFileSizeMap.remove(mostLongUsedFile);
        }
        return size;
    }

}
