/*
 * Each media kind carries the lowercase name used as its cache subdirectory; the type field and
 * getType return the same value.
 */
package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

/**
 * 媒体类型，对应缓存目录 Media/&lt;type&gt;
 *
 * @ProjectName: CunMedia
 */
public enum MediaType {

    IMAGE("image"),

    VIDEO("video"),

    AUDIO("audio"),

    FILE("file");

    public final String type;

    MediaType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
