/*
 * Switchable role entry for the tmSwitchRoleList fields. Every field, including the ids and
 * orderNum, is kept as a String.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TmStoreRoleDto implements Serializable {
    public String id;
    public String bizUserId;
    public String userId;
    public String roleId;
    public String roleName;
    public String roleDesc;
    public String groupCode;
    public String groupName;
    public String orderNum;
}
