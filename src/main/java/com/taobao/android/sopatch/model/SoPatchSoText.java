/*
 * Immutable entry for one library listed in the patch configuration: its name, version, expected
 * md5 and size.
 */
package com.taobao.android.sopatch.model;

/**
 * so text data in configure
 */
public class SoPatchSoText {

    public final String name;
    public final String md5;
    public final long size;
    public final int patchVersion;

    /**
     * Constructor order is name, version, md5, size, which differs from the order of the field
     * declarations.
     */
    public SoPatchSoText(String name, int patchVersion, String md5, long size) {
        this.name = name;
        this.md5 = md5;
        this.size = size;
        this.patchVersion = patchVersion;
    }

    public String name() {
        return name;
    }

    public String md5() {
        return md5;
    }

    public long size() {
        return size;
    }

    public int patchVersion() {
        return patchVersion;
    }

}
