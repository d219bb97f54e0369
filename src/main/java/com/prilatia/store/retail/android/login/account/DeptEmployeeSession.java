/*
 * Employee session of an enterprise user, holding identity fields and role lists grouped by
 * enterprise and by post. toAccountProfile passes it through to AccountProfile unchanged.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class DeptEmployeeSession implements Serializable {

    public String employeeUICId;

    public String employeeName;

    public String employeeShowName;

    public String employeeNickName;

    public String employeeAvatar;

    public String entUICId;

    public String entName;

    public String employeeMobile;

    /** 雇主-角色列表 */
    public List<DeptAndRole> entRoleList;

    /** 岗位-角色列表. */
    public Map<Byte, List<DeptAndRole>> assetRoleMap;

    public List<Role> roleList;

    /** 当前岗位-角色. */
    public DeptAndRole currentAssetRole;

    public List<DeptAndRole> assetRoleList;

}
