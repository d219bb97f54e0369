/*
 * Supplies the main screen's tab list and runs the follow-up steps after a role is chosen. getTabs
 * uses cached tabs only when asked and non-empty, else the built-in defaults.
 * refreshOnRoleComplete reloads permissions, re-runs login if the last one is over a day old or
 * else notifies the login service, then starts an update check.
 */
package com.prilatia.store.retail.android.main

import androidx.lifecycle.ViewModel

import com.taobao.login4android.Login
import com.prilatia.store.retail.android.login.YPLoginService
import com.prilatia.store.retail.android.main.domain.TabItem
import com.prilatia.store.retail.android.router.PermissionManager
import com.prilatia.store.retail.framework.BundlePlatform
import com.prilatia.store.retail.framework.service.Logger
import com.prilatia.store.retail.framework.service.UpdateService
import com.prilatia.store.retail.framework.service.YPreference

import kotlin.math.abs

class MainViewModel : ViewModel() {

    /**
     * 获取tabs
     * @param fromLocal : true本地优选;false使用默认
     */
    fun getTabs(fromLocal : Boolean) : MutableList<TabItem> {
        //使用本地缓存
        return if (fromLocal) {
            val local = MainTabManager.getMainTabFromLocal()
            if (local?.isNotEmpty() == true) {
                local
            } else {
                MainTabManager.defaultMainTab
            }
        } else {
            //使用默认的
            MainTabManager.defaultMainTab

        }
    }

    fun refreshOnRoleComplete() {
        //角色权限变化，异步获取数据
        PermissionManager.getInstance().asyncLoadFromLocal()
        if (needRefreshToken()) {
            Login.login(false)
        } else {
            BundlePlatform.getService(YPLoginService::class.java).onUicLogin()
        }
        startUpdate()
    }

    fun needRefreshToken(): Boolean {
        val lastLoginTime = YPreference.getLong("YP_LOGIN_TIME",0)
        // The stored time defaults to 0, so a missing value always forces a refresh; 1000*60*60*24
        // is 24 hours, so a login 25 hours earlier gives true, and abs also counts a stored time
        // over a day ahead as stale.
        val needRefresh = abs(System.currentTimeMillis() - lastLoginTime) > 1000 * 60 * 60 * 24
        if (needRefresh) {
            Logger.d("LoginSDK_","MainAct" ,"refresh token")
        } else {
            Logger.d("LoginSDK_","MainAct","in same day. no need refresh token")
        }
        return needRefresh
    }

    fun startUpdate() {
        try {
            // Any failure here is swallowed so it cannot interrupt the role-completion flow.
            BundlePlatform.getService(UpdateService::class.java)?.startUpdate(5, true)
        } catch (ex: Throwable) {

        }
    }


}
