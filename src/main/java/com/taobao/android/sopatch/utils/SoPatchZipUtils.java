/*
 * Extracts the libraries for the running ABI from a stored patch archive, and checks or downloads
 * that archive. Each matching entry is reused when its stored copy already has the expected MD5;
 * otherwise it is written to a temporary file, hashed during the write, and moved into place.
 * Extraction reads the path that downloadZipFile writes to.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.taobao.android.sopatch.download.FileDownloader;
import com.taobao.android.sopatch.download.TBFileDownloader;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchFactory;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;
import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoPatchZipUtils {

    public static List<SoPatchSoText> extraSoPatchFromZip(SoPatchZipText soPatchZipText) {
        String soPatchFilePath;
        SoPatchSoText soPatchSoText;
        List<SoPatchSoText> result = new ArrayList<>();
        File zipFile = FileStorageProxy.getZipFile(soPatchZipText);
        // Anything other than an existing, non-empty .zip or .aar file yields an empty list, the
        // same result as a failed extraction.
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile() || (!zipFile.getName().endsWith(".zip") && !zipFile.getName().endsWith(".aar")) || zipFile.length() == 0) {
            return result;
        }
        String currentRuntimeAbi = RuntimeAbiUtils.getRuntimeAbi();
        Enumeration<? extends ZipEntry> entries;
        ZipEntry ze;
        ZipFile zipFile1 = null;
        try {
            zipFile1 = new ZipFile(zipFile);
            entries = zipFile1.entries();
            while (entries.hasMoreElements()) {
                ze = entries.nextElement();
                soPatchFilePath = ze.getName();
                // The full entry path only has to contain the ABI name somewhere, so
                // lib/arm64-v8a/libfoo.so matches when the runtime ABI is arm64-v8a.
                if (!ze.isDirectory() && soPatchFilePath.contains(currentRuntimeAbi) && soPatchFilePath.endsWith(".so")) {
                    //retrieve so file name
                    soPatchFilePath = FileUtils.getFileName(soPatchFilePath);
                    soPatchSoText = soPatchZipText.getSoText(soPatchFilePath);
                    // A null description also fails this check, so the entry is then extracted and
                    // described anew.
                    if (!SoPatchUtils.checkSoPatchValid(soPatchSoText)) {
                        //unzip tmp file
                        File soPatchTmpFile = FileStorageProxy.getTmpFile(soPatchFilePath, ze.getSize());
                        String soPatchValue = extra2FileReturnMd5(zipFile1, ze, soPatchTmpFile);
                        // One failed extraction drops everything collected so far, so the caller
                        // gets every matching library or none.
                        if (TextUtils.isEmpty(soPatchValue)) {
                            result.clear();
                            break;
                        }
                        // The new description carries the MD5 computed during extraction and the
                        // temporary file's real length.
                        soPatchSoText = SoPatchFactory.createSoPatchSoText(
                                soPatchFilePath,
                                soPatchValue,
                                soPatchTmpFile.length(),
                                soPatchZipText.patchVersion());
                        File target = FileStorageProxy.getSoFile(soPatchSoText);
                        FileUtils.moveFile2Target(soPatchTmpFile, target);
                    }
                    result.add(soPatchSoText);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from opening the archive, empties the result; the
            // archive is closed in every case.
            result.clear();
            Logger.printThrowable(e);
        } finally {
            if (zipFile1 != null) {
                try {
                    zipFile1.close();
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns the lowercase MD5 of what was written, or null for a null target or any error; both
     * streams are closed here.
     */
    public static String extra2FileReturnMd5(ZipFile zipFile, ZipEntry ze, File targetFile) {
        if (targetFile == null) {
            return null;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = zipFile.getInputStream(ze);
            fos = new FileOutputStream(targetFile);
            return Input2OutputUtils.input2OutputReturnMd5(is, fos);
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            CloseableUtils.close(is);
            CloseableUtils.close(fos);
        }
        return null;
    }

    /**
     * True only when the archive exists and its MD5 equals the expected one.
     */
    public static boolean checkZipFileExistAndMd5Valid(SoPatchZipText soPatchZipText) {
        File zipFile = FileStorageProxy.getZipFile(soPatchZipText);
        boolean isLegal = false;
        if (zipFile != null && zipFile.exists()) {
            String fileMD5 = MD5Utils.getFileMD5(zipFile);
            isLegal = TextUtils.equals(soPatchZipText.md5(), fileMD5);
        }
        return isLegal;
    }

    /**
     * When no storage path is available, the callback fails at once and no download starts.
     */
    public static void downloadZipFile(SoPatchZipText soPatchZipText, FileDownloader.Callback callback) {
        File zipFile = FileStorageProxy.getZipFile(soPatchZipText);
        if (zipFile != null) {
            FileDownloader fileDownloader = new TBFileDownloader();
            fileDownloader.download(soPatchZipText.url(), zipFile, callback);
        } else {
            callback.onFail();
        }
    }

}
