/*
 * Serializable holder for one announcement attachment: identifier, display name, file type and
 * url. The accessors only wrap the public fields.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 公告附件; a non-blank identifier means the real link must be fetched before preview.
 */
public class Attachment implements Serializable {
    public String identifier;
    public String name;
    /**
     * Free text; nothing limits it to known file types.
     */
    public String fileType;
    /**
     * Nothing here ties url to identifier; both are stored exactly as set.
     */
    public String url;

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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
