/*
 * FileStorage that provides no files: every lookup returns null and cleanup does nothing, so any
 * caller must cope with a null file.
 */
package com.taobao.android.sopatch.storage;

import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

public class EmptyFileStorage implements FileStorage{
    @Override
    public File getSoPatchCacheFile() {
        return null;
    }

    @Override
    public File getZipFile(SoPatchZipText soPatchZipText) {
        return null;
    }

    /**
     * If this storage backed the lookup, SoPatchFactory.createSoPatchFromSoText would get null
     * here and produce no patch.
     */
    @Override
    public File getSoFile(SoPatchSoText soPatchSoText) {
        return null;
    }

    @Override
    public File getTmpFile(String uniqueId) {
        return null;
    }

    @Override
    public void deleteInvalidFiles() {
        //nothing to do
    }
}
