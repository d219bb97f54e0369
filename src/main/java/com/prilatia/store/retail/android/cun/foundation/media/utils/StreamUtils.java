/*
 * Copies one file to a target path byte for byte, first preparing the target's parent folder and
 * clearing whatever is already at the target.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件流处理的工具类
 */
public final class StreamUtils {

    /**
     * 拷贝单个文件到目标路径
     *
     * @param srcFile     源文件
     * @param desFilePath 目标文件路径
     *
     * @return 拷贝成功与否
     */
    public static boolean copyFileToDirectory(@NonNull final File srcFile, @NonNull final File desFilePath) {
        if (!srcFile.exists() || srcFile.isDirectory()) {
            // A missing source or a directory source is a caller error and throws rather than
            // returning false.
            throw new IllegalArgumentException("the mSourceFile should exist and shouldn't be a directory!");
        }

        // The results of creating the parent and clearing the target are ignored; if either
        // failed, opening the output stream throws and the method returns false.
        StorageUtils.buildDir(desFilePath.getParentFile());

        FileUtils.deleteAllFiles(desFilePath);

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(desFilePath);

            // Copies in 1 KB chunks, writing only the bytes each read returned, until read gives
            // -1.
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // Both streams are closed in finally, on success and on failure.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream, outputStream);
        }

        return false;
    }

}
