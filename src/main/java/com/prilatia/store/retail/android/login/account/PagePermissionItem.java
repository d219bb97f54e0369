/*
 * Page permission entry with a URL regex. It does not implement Serializable, and hasPermission
 * defaults to false.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

@Keep
public class PagePermissionItem {
    public String url;
    public String appId;
    public String id;
    public String name;
    public String regex;
    public String permissionId;
    public String permissionName;
    public boolean hasPermission;
}
