/*
 * Role held in a DeptAndRole's roleList; selected defaults to false, so a new instance reads as
 * unselected, not null.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DeptRole implements Serializable {
    /** id : 1 */
    public Long id;
    /** roleName : 角色名称 */
    public String name;
    /** roleTmplCode : 角色code */
    public String roleTmplCode;
    public Boolean selected = false;

}
