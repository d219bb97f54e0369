/*
 * Serializable holder for an announcement type's code and display text. The accessors only wrap
 * the public fields, and nothing checks the code against a known set.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 公告类型, code and desc as the server sends them in the "type" object.
 */
public class AnnTypeModel implements Serializable {
    public String code;
    public String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
