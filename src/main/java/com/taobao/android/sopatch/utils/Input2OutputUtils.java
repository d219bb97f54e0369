/*
 * Copies one stream into another in 4096-byte chunks, optionally feeding each chunk into an MD5
 * digest so the copy and its hash come from a single pass; neither stream is closed here.
 */
package com.taobao.android.sopatch.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Input2OutputUtils {

    public static final int PAGE_SIZE = 4096;

    public static String input2OutputReturnMd5(InputStream inputStream, OutputStream outputStream) throws NoSuchAlgorithmException, IOException {
        MessageDigest mMessagedigest = MessageDigest.getInstance("MD5");
        byte[] bs = new byte[PAGE_SIZE];
        int read;
        // Only the bytes actually read are hashed and written, so a short final read adds no stale
        // buffer bytes.
        while ((read = inputStream.read(bs, 0, bs.length)) != -1) {
            mMessagedigest.update(bs, 0, read);
            outputStream.write(bs, 0, read);
        }
        return MD5Utils.getMd52String(mMessagedigest);
    }

    public static void input2Output(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bs = new byte[PAGE_SIZE];
        int read;
        while ((read = inputStream.read(bs, 0, bs.length)) != -1) {
            outputStream.write(bs, 0, read);
        }
    }

}
