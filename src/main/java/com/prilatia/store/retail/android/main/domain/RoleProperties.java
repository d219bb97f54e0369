package com.prilatia.store.retail.android.main.domain;

import androidx.annotation.Keep;

import com.prilatia.store.retail.android.login.account.MenuPermissionItem;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;

import java.io.Serializable;
import java.util.List;

/**
 * 岗位相关配置，包含角色信息、菜单权限和插件配置
 */
@Keep
public class RoleProperties implements Serializable {
    /**
     * 角色信息
     */
    public TmStoreRoleDto roleInfo;
    /**
     * 菜单权限
     */
    public List<MenuPermissionItem> menuPermissions;
    /**
     * plugins，可生成底部 tab 栏
     */
    public MainPlugin mainPlugin;
}
