/*
 * Serializable holder for an announcement's cover image, with the same four file fields as
 * Attachment in a different order. The accessors only wrap the public fields.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 公告封面图, kept as the server's file fields; url may be empty when only identifier is given.
 */
public class CoverImageModel implements Serializable {
    /**
     * Stored as received; nothing here fills url from it, so a caller needing a picture has to
     * handle an empty url itself.
     */
    public String identifier;
    public String name;
    public String url;
    public String fileType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
