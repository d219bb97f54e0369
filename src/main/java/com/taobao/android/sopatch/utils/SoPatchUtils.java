/*
 * Checks stored patch files against their descriptions, with paths resolved by FileStorageProxy: a
 * size-only check for an extracted library and MD5 checks for a library or a whole patch file.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatch;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;

public class SoPatchUtils {

    public static boolean checkSoPatchFileExist(SoPatchSoText soPatchSoText) {
        if (soPatchSoText == null) {
            return false;
        }
        File soFile = FileStorageProxy.getSoFile(soPatchSoText);
        if (soFile != null) {
            boolean isLegal;
            try {
                // Only the size is compared, not the content; checkSoPatchValid is the check that
                // hashes the bytes.
                isLegal = soFile.exists() && soFile.isFile() && soFile.length() == soPatchSoText.size();
            } catch (Throwable throwable) {
                Logger.printThrowable(throwable);
                isLegal = false;
            }
            return isLegal;
        } else {
            return false;
        }
    }

    public static boolean checkSoPatchValid(SoPatchSoText soPatchSoText) {
        if (soPatchSoText == null) {
            return false;
        }
        File soFile = FileStorageProxy.getSoFile(soPatchSoText);
        if (soFile == null) {
            return false;
        }
        String fileMD5 = MD5Utils.getFileMD5(soFile);
        // TextUtils.equals treats two nulls as equal, so a missing file with its null digest
        // passes only if the expected md5 is also null.
        return TextUtils.equals(soPatchSoText.md5(), fileMD5);
    }

    public static boolean isPatchValid(SoPatch soPatch) {
        if (soPatch == null) {
            return false;
        }
        return isFileValid(soPatch);
    }

    public static boolean isFileValid(SoPatch soPatch) {
        if (soPatch == null) {
            return false;
        }
        // A missing or empty patch file gives a null digest, which fails unless soPatch.md5() is
        // also null.
        String md5RealTime = MD5Utils.getFileMD5(new File(soPatch.patchFilePath()));
        return TextUtils.equals(md5RealTime, soPatch.md5());
    }
}
