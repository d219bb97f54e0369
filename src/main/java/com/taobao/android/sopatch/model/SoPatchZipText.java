/*
 * Describes one downloadable patch archive: its URL, version, expected md5 and size. It also holds
 * the list of libraries the archive contains, which is set after construction.
 */
package com.taobao.android.sopatch.model;

import java.util.List;

/**
 * a zip file in zips
 */
public class SoPatchZipText {

    public final String patchUrl;
    public final int patchVersion;
    public final String md5;
    public final long size;
    /**
     * Null until setSoTexts runs; getSoText treats null as having no entries.
     */
    public List<SoPatchSoText> soTexts;

    public SoPatchZipText(String patchUrl, int patchVersion, String md5, long size) {
        this.patchUrl = patchUrl;
        this.patchVersion = patchVersion;
        this.md5 = md5;
        this.size = size;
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

    public String url() {
        return patchUrl;
    }

    public List<SoPatchSoText> getSoTexts() {
        return soTexts;
    }

    public void setSoTexts(List<SoPatchSoText> soTexts) {
        this.soTexts = soTexts;
    }

    /**
     * Scans the list in order and returns the first entry whose name equals the argument. Returns
     * null when the list is unset, nothing matches, or the name is null.
     */
    public SoPatchSoText getSoText(String name) {
        if(soTexts!=null){
            for(SoPatchSoText text:soTexts){
                if(text.name().equals(name)){
                    return text;
                }
            }
        }
        return null;
    }

}
