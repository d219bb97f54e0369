/*
 * Holds the name of the image cache subdirectory under the app root; the private constructor
 * prevents instances.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

/**
 * 文件目录常量
 */
public final class FileConstants {

    /**
     * 图片缓存目录，位于应用根目录下
     */
    public static final String IMG_SUB_DIR = "img_cache";

    private FileConstants() {
    }
}
