/*
 * Serializable holder for one block of an announcement body. All three fields are plain strings,
 * and the accessors only wrap them.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 公告正文块: type is TEXT or IMAGE; for IMAGE, value is the file id and key the OSS key.
 */
public class MultiTypeContentModel implements Serializable {
    /**
     * Nothing here checks the value against TEXT or IMAGE; an unknown type is stored as given.
     */
    public String type;
    public String key;
    public String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
