/*
 * Persists the logged-in account's profile, current role and per-role menu and page permissions in
 * a file cache for the TB_ACCOUNT module. Every save and lookup builds its key through
 * generateKeyWithUserId with true, so keys carry the Login user id as a prefix, or "default_user"
 * when there is none. The role and the permission lists are stored as fastjson strings, while the
 * profile is stored as the object itself. Permission keys also include a role id.
 * getMenuPermission, savePagePermission and getPagePermission take that id from the stored current
 * role, so they need saveCurrentRole to have run for the same user.
 */
package com.prilatia.store.retail.android.login;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.android.login.account.MenuPermissionItem;
import com.prilatia.store.retail.android.login.account.PagePermissionItem;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.android.router.PermissionManager;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 保存用户信息
 */
public final class UserStorage {

    public static final String TAG = "UserStorage";

    public static final String STORAGE_MODULE_USER = "TB_ACCOUNT";

    public static final String KEY_PROFILE = "ACCOUNT_PROFILE";

    public static final String KEY_CUR_ROLE = "ROLE_INFO";

    public static final String KEY_MENU_PERMISSION_PRE = "MENU_PER_";

    public static final String KEY_PAGE_PERMISSION_PRE = "PAGE_PER_";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes sure that happens only once.
     */
    public static class UserStorageHolder {
        public static final UserStorage INSTANCE = new UserStorage();
    }

    public static UserStorage getInstance() {
        return UserStorageHolder.INSTANCE;
    }

    /**
     * One cache shared by all users; their entries are kept apart only by the user-id prefix on
     * each key.
     */
    public final IAVFSCache storage;

    private UserStorage(){
        storage = AVFSCacheManager.getInstance().cacheForModule(STORAGE_MODULE_USER, false).getFileCache();
    }

    /**
     * Removes stored objects for every user, not only the current one, and also clears the
     * permissions held in PermissionManager.
     */
    public void clean() {
        storage.removeAllObject();
        PermissionManager.getInstance().clean();
    }

    /**
     * With isThreadSafe true, the current user id is put in front of the key, e.g. user "123" and
     * KEY_PROFILE give "123ACCOUNT_PROFILE"; with false the key is returned unchanged. The key
     * depends on who is logged in at call time, so data saved under one user is not found after
     * switching users.
     */
    public final String generateKeyWithUserId(String key, boolean isThreadSafe) {
        if (isThreadSafe) {
            return getCurrentUserId() + key;
        } else {
            return key;
        }
    }

    public final String getCurrentUserId() {
        String userId = Login.getUserId();
        // Null, empty and whitespace-only ids all map to "default_user", so data saved while
        // logged out shares that one key.
        if (TextUtils.isEmpty(userId) || userId.trim().length() == 0) {
            return "default_user";
        } else {
            return userId;
        }
    }

    public void saveProfile(AccountProfile profile) {
        String storageKey = generateKeyWithUserId(KEY_PROFILE, true);
        boolean result = storage.setObjectForKey(storageKey, profile);
        Logger.d(TAG, "saveProfile result " + result);
    }

    public boolean hasProfile() {
        String storageKey = generateKeyWithUserId(KEY_PROFILE, true);
        return storage.containObjectForKey(storageKey);
    }

    @Nullable
    public AccountProfile getProfile() {
        String storageKey = generateKeyWithUserId(KEY_PROFILE, true);
        try {
            // Returns null when reading throws; the failure is only logged at debug level.
            return storage.objectForKey(storageKey, AccountProfile.class);
        } catch (Throwable e) {
            Logger.d(TAG, "getUserProfile failed.", e);
        }
        return null;
    }

    public void saveCurrentRole(TmStoreRoleDto roleInfo) {
        String storageKey = generateKeyWithUserId(KEY_CUR_ROLE, true);
        // Stored as JSON text, which getCurrentRoleInfo parses back into a TmStoreRoleDto.
        boolean result = storage.setObjectForKey(storageKey, JSON.toJSONString(roleInfo));
        Logger.d(TAG, "save roleId. result " + result);
    }

    public boolean hasCurrentRoleInfo() {
        String storageKey = generateKeyWithUserId(KEY_CUR_ROLE, true);
        return storage.containObjectForKey(storageKey);
    }

    @Nullable
    public TmStoreRoleDto getCurrentRoleInfo() {
        String storageKey = generateKeyWithUserId(KEY_CUR_ROLE, true);
        String s = null;
        try {
            s = storage.objectForKey(storageKey, String.class);
            // Missing or empty text returns null without attempting a parse.
            if (!TextUtils.isEmpty(s)){
                return JSON.parseObject(s, TmStoreRoleDto.class);
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "getCurrentRoleInfo failed. " + throwable.getMessage(), throwable);
        }
        return null;
    }

    public boolean hasMenuPermissionWithRoleId(String roleId) {
        if (TextUtils.isEmpty(roleId))
            return false;

        // The key combines user id, prefix and role id, e.g. "123MENU_PER_7".
        String storageKey = generateKeyWithUserId(KEY_MENU_PERMISSION_PRE + roleId, true);
        return storage.containObjectForKey(storageKey);
    }

    public void saveMenuPermission(TmStoreRoleDto roleInfo, List<MenuPermissionItem> item) {

        if (roleInfo == null) {
            Logger.d(TAG, "no role info");
            return;
        }
        if (item == null) {
            // A null list is saved as an empty JSON array, so the role still counts as having menu
            // permissions stored.
            item = new ArrayList<>();
        }
        // Keys on the role passed in, whereas getMenuPermission uses the stored current role.
        String storageKey = generateKeyWithUserId(KEY_MENU_PERMISSION_PRE + roleInfo.roleId, true);
        boolean result = storage.setObjectForKey(storageKey, JSON.toJSONString(item));
        Logger.d(TAG, "save menu permission. result " + result);
    }

    public List<MenuPermissionItem> getMenuPermission() {
        TmStoreRoleDto roleInfo = getCurrentRoleInfo();
        if(roleInfo == null) {
            Logger.d(TAG, "no role info");
            return null;
        }
        String storageKey = generateKeyWithUserId(KEY_MENU_PERMISSION_PRE + roleInfo.roleId, true);
        // Only the parse below is inside the try; this read is not.
        String json = storage.objectForKey(storageKey, String.class);
        try {
            return JSON.parseArray(json, MenuPermissionItem.class);
        } catch (Throwable throwable) {
            Logger.e(TAG, "get menu permission failed. " + throwable.getMessage(), throwable);
        }
        return null;
    }

    public void savePagePermission(List<PagePermissionItem> items) {
        TmStoreRoleDto roleInfo = getCurrentRoleInfo();
        if(roleInfo == null) {
            Logger.d(TAG, "no role info");
            return;
        }
        // Unlike saveMenuPermission, a null items list is not replaced before serializing.
        String storageKey = generateKeyWithUserId(KEY_PAGE_PERMISSION_PRE + roleInfo.roleId, true);
        boolean result = storage.setObjectForKey(storageKey, JSON.toJSONString(items));
        // PermissionManager is updated only when the cache write reports success, so its
        // permissions match what was stored.
        if (result) {
            PermissionManager.getInstance().setPermissions(items);
        }
        Logger.d(TAG, "save page permission. result " + result);
    }

    public List<PagePermissionItem> getPagePermission() {
        TmStoreRoleDto roleInfo = getCurrentRoleInfo();
        if(roleInfo == null) {
            Logger.d(TAG, "no role info");
            return null;
        }
        String storageKey = generateKeyWithUserId(KEY_PAGE_PERMISSION_PRE + roleInfo.roleId, true);
        // As in getMenuPermission, the read sits outside the try and only the parse is guarded.
        String json = storage.objectForKey(storageKey, String.class);
        try {
            return JSON.parseArray(json, PagePermissionItem.class);
        } catch (Throwable throwable) {
            Logger.e(TAG, "get page permission failed. " + throwable.getMessage(), throwable);
        }
        return null;
    }
}
