/*
 * Holds one patch per library name, together with the group's version and mode. Patches are keyed
 * by libName, so adding a second patch with the same name replaces the first.
 */
package com.taobao.android.sopatch.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * a group of patches, keyed by library name
 */
public class SoPatchGroup {

    /**
     * The map is public and getSoPatches returns it directly, so outside changes alter the group's
     * contents.
     */
    public final Map<String, SoPatch> map = new HashMap<>();
    public final int patchVersion ;
    public final String mode;

    public SoPatchGroup(int patchVersion,String mode){
        this.patchVersion=patchVersion;
        this.mode=mode;
    }

    public int patchVersion(){
        return patchVersion;
    }

    public void addPatch(SoPatch soPatch) {
        if (soPatch != null) {
            map.put(soPatch.libName(), soPatch);
        }
    }

    public SoPatch getPatch(String libName) {
        // A null or empty name returns null without reading the map.
        if(!TextUtils.isEmpty(libName)){
            return map.get(libName);
        }
        return null;
    }

    public Map<String,SoPatch> getSoPatches() {
        return map;
    }

    public void clearAllPatch() {
        map.clear();
    }


    public String mode() {
        return mode;
    }

    public int size() {
        return map.size();
    }

    @Override
    public String toString() {
        // Prints only the library names, for example [liba, libb].
        return map.keySet().toString();
    }
}
