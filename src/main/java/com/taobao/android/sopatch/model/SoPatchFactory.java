/*
 * Builds patch models from configuration texts. createSoPatchGroup walks a zip text's library
 * entries and resolves each to a local file through FileStorageProxy. It then collects the
 * resolved ones into a group tagged with the zip's version and the given mode.
 */
package com.taobao.android.sopatch.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;
import java.util.List;

/**
 * factory of patch models
 */
public class SoPatchFactory {

    @Nullable
    public static SoPatch createSoPatchFromSoText(SoPatchSoText soText) {
        // When storage yields no file, the entry has no patch and null is returned.
        File file = FileStorageProxy.getSoFile(soText);
        if(file==null){
            return null;
        }
        return new SoPatch(soText.name(), file.getAbsolutePath(), soText.md5(),
                soText.patchVersion());
    }

    @NonNull
    public static SoPatchSoText createSoPatchSoText(String name, String md5, long size, int patchVersion) {
        return new SoPatchSoText(name, patchVersion, md5, size);
    }

    @NonNull
    public static SoPatchGroup createSoPatchGroup(SoPatchZipText zipText, String mode) {
        List<SoPatchSoText> soTexts = zipText.getSoTexts();
        // The group takes the zip text's version, not the versions of the individual library
        // entries.
        SoPatchGroup soPatchGroup = new SoPatchGroup(zipText.patchVersion(),mode);
        if (soTexts != null) {
            for (SoPatchSoText soText : soTexts) {
                // Unresolved entries come back null and are dropped by addPatch; a null entry list
                // gives an empty group.
                soPatchGroup.addPatch(createSoPatchFromSoText(soText));
            }
        }
        return soPatchGroup;
    }
}
