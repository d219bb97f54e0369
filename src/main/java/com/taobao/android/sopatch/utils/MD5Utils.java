/*
 * Computes lowercase hexadecimal MD5 strings for a file's contents or a string's bytes, both
 * passing the finished digest through getMd52String; failures or unsuitable input give null
 * instead of an exception.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.taobao.android.sopatch.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Utils {

    public static String getFileMD5(File file) {
        try {
            // A null, missing, non-regular or zero-length file returns null, so an empty file
            // never gets a digest.
            if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                MessageDigest messageDigest;
                FileInputStream fis = null;
                byte[] buffer = new byte[1024];
                int length;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    fis = new FileInputStream(file);
                    while ((length = fis.read(buffer, 0, buffer.length)) != -1) {
                        messageDigest.update(buffer, 0, length);
                    }
                    return getMd52String(messageDigest);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CloseableUtils.close(fis);
                }
            }
        } catch (Throwable throwable) {
            Logger.printThrowable(throwable);
        }
        return null;
    }

    public static String getStringMD5(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the digest of non-ASCII text
                // depends on that encoding.
                byte[] bytes = content.getBytes();
                messageDigest.update(bytes, 0, bytes.length);
                return getMd52String(messageDigest);
            } catch (Exception exception) {
                Logger.printThrowable(exception);
            }
        }
        return null;
    }

    public static String getMd52String(MessageDigest messageDigest) {
        byte[] b = messageDigest.digest();
        StringBuilder stringBuilder = new StringBuilder();
        for (byte value : b) {
            // Bytes are signed, so byte -1 becomes 255 and gives "ff"; values below 16 get a
            // leading zero, so 10 gives "0a", keeping every byte at two characters and the whole
            // result at 32.
            int i = value;
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                stringBuilder.append(0);
            }
            stringBuilder.append(Integer.toHexString(i));
        }
        String md5 = stringBuilder.toString();
        return md5.toLowerCase();
    }
}
