/*
 * Menu entry with its own id, parent id and idx. subMenus stays an untyped fastjson JSONArray, so
 * any children must be read from it as JSON.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

@Keep
public class MenuPermissionItem implements Serializable {
    public long id;
    public String menuName;
    public String menuUrl;
    public boolean openSwitch;
    public long parentId;
    public long idx;
    public JSONArray subMenus;
}
