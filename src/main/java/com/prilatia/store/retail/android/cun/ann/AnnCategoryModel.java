/*
 * Plain holder with no behaviour; both fields stay null when the JSON omits them.
 */
package com.prilatia.store.retail.android.cun.ann;

/**
 * 公告分类, the "type" object of a message-list announcement: code selects the category and desc
 * is its display name. Public fields so the list JSON binds to them by name.
 */
public class AnnCategoryModel {

    public String code;

    public String desc;

}
