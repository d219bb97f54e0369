// Stand-in for the so-patch SDK's storage entry (not served): native patches cannot load here, so the tree's EmptyFileStorage (no files) is used.
package com.taobao.android.sopatch.storage;

import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

public final class FileStorageProxy {
    private static volatile FileStorage storage = new EmptyFileStorage();

    public static void setStorage(FileStorage fileStorage) {
        storage = fileStorage == null ? new EmptyFileStorage() : fileStorage;
    }

    public static File getSoPatchCacheFile() {
        return storage.getSoPatchCacheFile();
    }

    public static File getZipFile(SoPatchZipText zipText) {
        return zipText == null ? null : storage.getZipFile(zipText);
    }

    public static File getSoFile(SoPatchSoText soText) {
        return soText == null ? null : storage.getSoFile(soText);
    }

    public static File getTmpFile(String name, long size) {
        return storage.getTmpFile(name + "_" + size);
    }

    private FileStorageProxy() {
    }
}
