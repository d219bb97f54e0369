/*
 * Stores a SoPatchConfigure as text in the cache file given by FileStorageProxy and reads it back.
 * Each read records the raw text in lastContent. Each update serializes the configure and writes
 * only when the text differs from lastContent, so reading first lets an unchanged configure skip
 * the disk write.
 */
package com.taobao.android.sopatch.storage;

import android.text.TextUtils;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.transfer.StringConfigureTransfer;
import com.taobao.android.sopatch.utils.CloseableUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SoPatchCache {
    public static final StringConfigureTransfer string2Configure = new StringConfigureTransfer();
    /**
     * Holds the last text read from or written to the cache file. It is null until one of those
     * happens, and also after a read finds the file missing or unreadable.
     */
    public static String lastContent = null;

    public static SoPatchConfigure getSoPatchConfigureFromDb() {
        return getSoPatchConfigureFromFile(FileStorageProxy.getSoPatchCacheFile());
    }

    public static SoPatchConfigure getSoPatchConfigureFromFile(File file) {
        if (file == null) {
            return null;
        }
        // lastContent is overwritten even when the read returns null, so any later update with
        // non-null text will write.
        lastContent = readFileString(file);
        return string2Configure.transfer(lastContent);
    }

    /**
     * 更新sopatch 配置文件到本地缓存文件
     */
    public static void updateSoPatchConfigureToDb(SoPatchConfigure configure) {
        String conf = string2Configure.antiTransfer(configure);
        // TextUtils.equals treats two nulls as equal, so a configure that serializes to null while
        // lastContent is null causes no write.
        if (!TextUtils.equals(conf, lastContent)) {
            lastContent = conf;
            writeStringToFile(conf);
        }
    }

    /**
     * 从配置文件中获取配置字符串，配置文件缓存数据
     */
    public static String readFileString(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            StringBuilder content = new StringBuilder();
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line = null;
                // readLine strips line terminators, so a file with several lines comes back as one
                // string with no separators.
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
                return content.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseableUtils.close(br);
            }
            return null;
        } catch (Throwable throwable) {
            Logger.printThrowable(throwable);
        }
        return null;

    }

    /**
     * 将内容配置到配置文件
     */
    public static void writeStringToFile(String content) {
        File file = FileStorageProxy.getSoPatchCacheFile();
        if (file == null) {
            return;
        }
        try {
            // Null or empty content deletes the cache file instead of writing it, so the next read
            // finds no file and returns null.
            if (TextUtils.isEmpty(content)) {
                file.delete();
                return;
            }
            BufferedWriter writer = null;
            try {
                // FileWriter without append truncates the file, so each write replaces the whole
                // previous content.
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(content, 0, content.length());
            } catch (Exception e) {
                Logger.printThrowable(e);
            } finally {
                CloseableUtils.close(writer);
            }
        } catch (Throwable throwable) {
            Logger.printThrowable(throwable);
        }
    }

}
