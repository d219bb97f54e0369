/*
 * Immutable description of one patched native library: its name, the resolved local file path, the
 * expected md5 and the patch version.
 */
package com.taobao.android.sopatch.model;

/**
 * actual patch model of a so library
 */
public class SoPatch {

    public final String libName;
    public final String patchFilePath;
    public final String md5;
    /**
     * The transient modifier keeps this out of Java serialization and out of serializers that
     * honour that modifier.
     */
    public final transient int patchVersion;

    public SoPatch(String libName, String patchFilePath, String md5, int patchVersion) {
        this.libName = libName;
        this.patchFilePath = patchFilePath;
        this.md5 = md5;
        this.patchVersion = patchVersion;
    }

    public String libName() {
        return libName;
    }

    public String patchFilePath() {
        return patchFilePath;
    }

    public String md5() {
        return md5;
    }

    public int patchVersion() {
        return patchVersion;
    }

    @Override
    public String toString() {
        // Renders as path(version), for example /x/liba.so(3).
        return patchFilePath+"("+patchVersion+")";
    }
}
