/*
 * Holds a permission result as a raw JSON string next to a list field, and turns the string into
 * MenuPermissionItem objects on demand with fastjson; @Keep keeps the fields from being stripped,
 * since the parsing reaches them by reflection.
 */
package com.prilatia.store.retail.android.login;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.prilatia.store.retail.android.login.account.MenuPermissionItem;

import java.io.Serializable;
import java.util.List;

@Keep
public class MenuPermission implements Serializable {

    public String result;
    public List<MenuPermissionItem> items;

    /**
     * Returns null both for a null or empty result and for text that fails to parse, while "[]"
     * gives an empty list. The items field is never filled by this method.
     */
    public List<MenuPermissionItem> parse() {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        try {
            return JSON.parseArray(result, MenuPermissionItem.class);
        } catch (Throwable t) {
            //ignore
        }
        return null;
    }
}
