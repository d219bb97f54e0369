/*
 * Patch configuration record. App version, type, priority and the beta flag are fixed at
 * construction. The zip list, md5 and mode are filled in afterwards through setters.
 */
package com.taobao.android.sopatch.model;

import java.util.List;

/**
 * patch config
 */
public class SoPatchConfigure {

    public final String appVersion;
    public final String type;
    public final int priority;
    public final boolean beta;
    /**
     * Null until setZipTexts is called, and getZipTexts hands out this same list rather than a
     * copy.
     */
    public List<SoPatchZipText> zipTexts;
    public String md5;
    /**
     * Stays "remote" unless setMode replaces it.
     */
    public String mode = "remote";

    public SoPatchConfigure(String appVersion, String type, int priority, boolean beta) {
        this.appVersion = appVersion;
        this.type = type;
        this.priority = priority;
        this.beta = beta;
    }

    public String appVersion() {
        return appVersion;
    }

    public String type() {
        return type;
    }

    public int priority() {
        return priority;
    }


    public boolean isBeta() {
        return beta;
    }

    public List<SoPatchZipText> getZipTexts() {
        return zipTexts;
    }

    public void setZipTexts(List<SoPatchZipText> zipTexts) {
        this.zipTexts = zipTexts;
    }

    public String md5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String mode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
