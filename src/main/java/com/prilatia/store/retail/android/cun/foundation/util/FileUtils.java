/*
 * Picks the directory under which the app keeps its files.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import android.content.Context;

import com.prilatia.store.retail.framework.AppContext;

import java.io.File;

/**
 * 应用文件目录
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 应用根目录：优先外部的应用专属目录（不需要存储权限），不可用时用内部 files 目录。
     */
    public static File getAppRootDir() {
        Context context = AppContext.getContext();
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignore) {
            // external storage not mounted
        }
        // Null covers a missing or unmounted external directory. The root can therefore differ
        // between calls, and files written under one root are not found under the other.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }
}
