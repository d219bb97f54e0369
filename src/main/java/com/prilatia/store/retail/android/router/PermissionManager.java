/*
 * Process-wide holder of the page-permission list consumed by PermissionInterceptor. The list is
 * filled from user storage, synchronously or on the thread pool, and is emptied by clean.
 */
package com.prilatia.store.retail.android.router;

import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.account.PagePermissionItem;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionManager {
    public static final String MODULE = "PermissionMgr";
    /**
     * Copy-on-write lets the interceptor iterate while a background load replaces the contents.
     */
    public final List<PagePermissionItem> mPermissions = new CopyOnWriteArrayList<>();

    public static PermissionManager getInstance() {
        return PermissionManagerInstance.instance;
    }

    private PermissionManager() {
    }

    public List<PagePermissionItem> getPermissions() {
        // Returns the live list, so callers see later updates.
        return mPermissions;
    }

    /**
     * The old contents are cleared first; null input leaves the list empty.
     */
    public void setPermissions(List<PagePermissionItem> newPermissions) {
        mPermissions.clear();
        if (null != newPermissions) {
            mPermissions.addAll(newPermissions);
        }
    }

    public void asyncLoadFromLocal() {
        ThreadPool.getInstance().getPool().submit(new Runnable() {
            @Override
            public void run() {
                loadFromLocal();
            }
        });
    }

    public void loadFromLocal() {
        List<PagePermissionItem> pagePermission = UserStorage.getInstance().getPagePermission();
        setPermissions(pagePermission);
    }

    public void clean() {
        mPermissions.clear();
    }


    /**
     * The instance is created when this nested class is first used, which happens on the first
     * getInstance call.
     */
    public static class PermissionManagerInstance {
        public static final PermissionManager instance = new PermissionManager();
    }
}
