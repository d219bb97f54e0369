/*
 * Helpers for taking the last segment of a slash-separated path and for replacing a target file
 * with a source file, with any failure only logged.
 */
package com.taobao.android.sopatch.utils;

import com.taobao.android.sopatch.logger.Logger;

import java.io.File;

public class FileUtils {

    public static String getFileName(String path) {
        int lastIndexOfSlash = path.lastIndexOf("/");
        // A trailing slash, as in "a/b/", fails the length test, so the whole path comes back
        // unchanged.
        if (lastIndexOfSlash != -1 && path.length() > lastIndexOfSlash + 1) {
            return path.substring(lastIndexOfSlash + 1);
        }
        return path;
    }

    public static void moveFile2Target(File sourceFile, File targetFile) {
        try {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            sourceFile.renameTo(targetFile);
        } catch (Throwable throwable) {
            Logger.printThrowable(throwable);
        }
    }

}
