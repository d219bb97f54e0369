/*
 * Serializable holder for an organisation that an announcement is visible to: its id, name, and id
 * path. The accessors only wrap the public fields.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 公告可见组织
 */
public class AnnOrgModel implements Serializable {
    public String id;
    public String name;
    /**
     * Kept as the plain string received; nothing here splits or checks it.
     */
    public String fullIdPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullIdPath() {
        return fullIdPath;
    }

    public void setFullIdPath(String fullIdPath) {
        this.fullIdPath = fullIdPath;
    }
}
