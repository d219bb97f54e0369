/*
 * Small file-system helpers that create a directory tree, read a whole file into a string,
 * overwrite a file with a string and delete one regular file. Each method catches its own
 * exceptions and reports the outcome through its return value instead of throwing.
 */
package com.alibaba.analytics.utils;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Creates the directory and any missing parents. A null or empty path does nothing, and the
     * result of mkdirs is not checked.
     */
    public static void isDirExist(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Reads 100 chars at a time in the platform default charset, so a 250-char file takes three
     * reads of 100, 100 and 50.
     */
    public static String readFile(String filePath) {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(new FileInputStream(filePath));
            char[] carr = new char[100];
            int len = 0;
            StringBuilder builder = new StringBuilder();
            while ((len = isr.read(carr)) != -1) {
                builder.append(carr, 0, len);
            }
            return builder.toString();
        } catch (Exception e) {
            // read failure yields an empty result
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
                Logger.e("", e);
            }
        }
        return "";
    }

    /**
     * Overwrites any existing content. Returns false only when opening, writing or flushing fails;
     * close failures are only logged.
     */
    public static boolean saveFile(String path, String content) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        boolean result = true;
        try {
            fw =  new FileWriter(new File(path));
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();
        } catch(Exception e) {
            Logger.e("", e);
            result = false;
        } finally {
            try {
                // Closing the buffered writer also closes the FileWriter under it, so the second
                // close has no further effect.
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception e) {
                Logger.e("", e);
            }
            
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch(Exception e) {
                Logger.e("", e);
            }
        }
        return result;
    }

    /**
     * Returns true only for an existing regular file that was removed; a directory or a missing
     * path gives false.
     */
    public static boolean deleteFile(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    result = file.delete();
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
