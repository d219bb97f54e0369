/*
 * Measures and clears an image cache made of the app root's image subdirectory plus an optional
 * list of extra file paths. Size is the recursive sum of file lengths. Clearing runs as a
 * DeleteTask on a background thread. A new clear request cancels the previous task through its
 * volatile flag, and lastTask always points at the newest request.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.cache;

import android.os.Message;

import com.prilatia.store.retail.android.cun.foundation.storage.FileConstants;
import com.prilatia.store.retail.android.cun.foundation.util.FileUtils;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.io.File;

public class ImageDiskCacheManager {

    public static final String IMG_CACHE_DIR = FileConstants.IMG_SUB_DIR;

    /**
     * Replaced as a whole by addCacheFiles. Both the size count and DeleteTask read it; the size
     * count includes only entries that are existing regular files.
     */
    public static String[] otherFiles;

    /**
     * 添加清理文件
     */
    public static void addCacheFiles(String[] otherFilePaths) {
        otherFiles = otherFilePaths;
    }

    public static long getImgCacheSize() {
        long length = 0;
        File file = new File(FileUtils.getAppRootDir(), IMG_CACHE_DIR);
        if (file.exists() && file.isDirectory()) {
            length += getDirSize(file);
        }
        if (otherFiles != null) {
            for (String filePath : otherFiles) {
                File file1 = new File(filePath);
                if (file1.exists() && file1.isFile()) {
                    length += file1.length();
                }
            }
        }
        return length;
    }

    /**
     * Recurses into subdirectories and adds the lengths of all files at every depth.
     */
    public static long getDirSize(File file) {
        File[] files = file.listFiles();
        long length = 0;
        for (File tmp : files) {
            if (tmp.isDirectory()) {
                length += getDirSize(tmp);
            } else {
                length += tmp.length();
            }
        }
        return length;
    }

    public static class DeleteTask implements Runnable {

        public File dir;
        public Message message;
        /**
         * Volatile so that a cancel set on the caller's thread is seen by the worker thread while
         * it deletes.
         */
        public volatile boolean isCancel;

        public DeleteTask(File dir, Message message) {
            this.dir = dir;
            this.message = message;
        }

        @Override
        public void run() {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                deleteAllFiles(dir);
            }
            // A cancelled task leaves the extra files and the message to the newer task that
            // replaced it.
            if (!isCancel) {
                if (otherFiles != null) {
                    for (String filePath : otherFiles) {
                        File file = new File(filePath);
                        file.delete();
                    }
                }
            }
            if (!isCancel && message != null) {
                message.sendToTarget();
            }
            // Clears lastTask only if it still points at this task, so an older task that finishes
            // late does not drop the newer one.
            resetTask(this);
        }

        /**
         * Deletes only the contents of the given directory, not the directory itself. Cancellation
         * is checked before each entry, so a cancel stops the walk partway through the tree.
         */
        public final void deleteAllFiles(File file) {
            File[] files = file.listFiles();
            for (File tmp : files) {
                if (isCancel) {
                    return;
                }
                if (tmp.isDirectory()) {
                    deleteAllFiles(tmp);
                }
                // Runs after the recursive call has emptied the directory, because File.delete
                // fails on a non-empty directory.
                tmp.delete();
            }
        }
    }

    public static DeleteTask lastTask;

    /**
     * Returns the task so the caller can also set isCancel on it directly.
     */
    public static DeleteTask removeImgDiskCache(Message message) {
        if (lastTask != null) {
            lastTask.isCancel = true;
        }
        File file = new File(FileUtils.getAppRootDir(), IMG_CACHE_DIR);
        DeleteTask task = new DeleteTask(file, message);
        lastTask = task;
        ThreadPool.getInstance().runOnBackgroundThread(task);
        return task;
    }

    public static void resetTask(DeleteTask completeTask) {
        if (lastTask == completeTask) {
            lastTask = null;
        }
    }

}
