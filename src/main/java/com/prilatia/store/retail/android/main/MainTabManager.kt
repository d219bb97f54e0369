/*
 * Fetches the bottom-tab plugin list from a remote API, stores it in a file cache keyed by user
 * and role, and hands out either the cached tabs or a built-in fallback list.
 * createMainTabObservable is the only source of network data, and its doOnNext sorts and caches
 * each result before any subscriber sees it. requestMainTab and refreshTab share one Disposable
 * field, disposing a still-active request before starting another, and cancel stops whichever
 * request is current. Writes and reads both go through getCacheKey, so a cached list is found only
 * while the same user and role are current.
 */
package com.prilatia.store.retail.android.main

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache
import com.taobao.login4android.Login
import com.prilatia.store.retail.android.RxMtop
import com.prilatia.store.retail.android.login.UserStorage
import com.prilatia.store.retail.android.main.domain.MainPlugin
import com.prilatia.store.retail.android.main.domain.TabItem
import com.prilatia.store.retail.framework.service.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object MainTabManager {

    const val TAG = "MainTabMgr"
    const val CACHE_MODULE = "MAIN_PLUGIN"
    const val CACHE_KEY = "TabItems"
    const val GET_PLUGINS_API_NAME = "mtop.taobao.prilatia.pluginclientservice.getmyplugins"
    const val GET_PLUGINS_API_VERSION = "1.0"

    const val DRAWABLE_URL = "android.resource://com.prilatia.store.retail.android/drawable/"

    /**
     * Shared by requestMainTab, refreshTab and cancel, and replaced on each new request.
     */
    private var subscribe: Disposable? = null


    /**
     * Returns the object itself, so Java callers get an instance-style accessor without a second
     * instance existing.
     */
    @JvmStatic
    fun getInstance(): MainTabManager {
        return this
    }

    /**
     * 创建bottom tab的Observable
     */
    fun createMainTabObservable() : Observable<MainPlugin> {
        val dataMap = HashMap<String, String>()
        dataMap["group"] = "tmypretail-tabbarItems"
        return RxMtop.syncRequest(GET_PLUGINS_API_NAME, GET_PLUGINS_API_VERSION,
                false,true,null, dataMap, MainPlugin::class.java)
            .doOnNext {
                // The sort is in place and runs before serialization, so the cached JSON and the
                // emitted MainPlugin have the same order; a null list skips both the sort and
                // nothing else.
                it?.list?.sort()
                val json = JSON.toJSONString(it)
                // The cache key is computed when the result arrives, so a user or role change
                // during the request files it under the new identity; the log records
                // setObjectForKey's return value.
                Logger.d(TAG, "save plugins ${getCache().setObjectForKey(getCacheKey(),json)}; $json")
            }
    }

    /**
     * 请求bottom tab数据
     */
    fun requestMainTab(onNext: Consumer<MainPlugin>, onError: Consumer<Throwable>) : Disposable? {
        // Disposing the older subscription stops a late response from a previous request from
        // reaching its callbacks after a new one starts.
        if (subscribe != null) {
            if (subscribe?.isDisposed == false) {
                subscribe?.dispose()
            }
        }

        subscribe = createMainTabObservable().observeOn(AndroidSchedulers.mainThread())
        .subscribe(onNext,onError)

        return subscribe
    }

    /**
     * Only refreshes the cache: the success handler is empty, so new tabs appear only when
     * getMainTabFromLocal is next read, and no main-thread switch is needed.
     */
    fun refreshTab() {
        if (subscribe != null) {
            if (subscribe?.isDisposed == false) {
                subscribe?.dispose()
            }
        }
        subscribe = createMainTabObservable()
                .subscribe({

                }, {
                            Logger.e(TAG, "fetchMainTab failed.", it)
                        })
    }

    /**
     * 取消任务请求任务
     */
    fun cancel() {
        if (subscribe?.isDisposed == false) {
            subscribe?.dispose()
        }
    }

    /**
     * Any exception from the cache layer is reported as false.
     */
    fun hasValidateCache(): Boolean {
        try {
            return getCache().containObjectForKey(getCacheKey())
        } catch (ex: Throwable) {
            return false
        }
    }

    /**
     * For example, with a profile whose user id is 123 and current role 456 the key is
     * TabItems_123_456; with only a role it is TabItems_456, and with neither just TabItems.
     */
    fun getCacheKey() : String {
        val userStorage = UserStorage.getInstance()
        var _cacheKey = CACHE_KEY
        if (userStorage.hasProfile()) {
            _cacheKey += "_${Login.getUserId()}"
        }
        val roleDto = userStorage.getCurrentRoleInfo()
        if (roleDto != null) {
            _cacheKey += "_${roleDto.roleId}"
        }
        return _cacheKey
    }

    fun getCache() : IAVFSCache {
        return  AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE,false).fileCache
    }

    /**
     * Returns null when nothing usable is stored under the current key, when the stored string is
     * empty, when parsing or createTabItem throws, or when parsing yields null.
     */
    fun getMainTabFromLocal() : MutableList<TabItem>? {
        val json = getCache().objectForKey(getCacheKey(),String::class.java)
        return if (!TextUtils.isEmpty(json)) {
            try {
                Logger.d(TAG, "get cache plugins. $json")
                JSON.parseObject(json,MainPlugin::class.java)?.createTabItem()
            } catch (ex: Throwable) {
                Logger.e(TAG, "parse plugins failed.",ex)
                null
            }
        } else {
            null
        }
    }

    /**
     * Built anew on every read, so each caller gets its own mutable list of five tabs, each with a
     * normal and an active icon URI pointing at local drawable resources plus a page URL.
     */
    val defaultMainTab : MutableList<TabItem>
        get() {
            Logger.d(TAG, "get default plugins.")
            val list = ArrayList<TabItem>()
            list.add(TabItem("首页","$DRAWABLE_URL"
                    + "ic_tab_home","$DRAWABLE_URL"
                    + "ic_tab_home_active",
                    "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/initHome"))
            list.add(TabItem("库存","$DRAWABLE_URL"
                    + "ic_tab_inventory","$DRAWABLE_URL"
                    + "ic_tab_inventory_active",
                    "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/managementStorage?pha=true"))
            list.add(TabItem("销售","$DRAWABLE_URL"
                    + "ic_tab_sale","$DRAWABLE_URL"
                    + "ic_tab_sale_active",
                    "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/managementSale?pha=true"))
            list.add(TabItem("进货","$DRAWABLE_URL"
                    + "ic_tab_purchase","$DRAWABLE_URL"
                    + "ic_tab_purchase_active",
                    "https://web.wapa.taobao.com/app/retail-apps/purchase-field/home"))
            list.add(TabItem("我的","$DRAWABLE_URL"
                    + "ic_tab_my","$DRAWABLE_URL"
                    + "ic_tab_my_active",
                    "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/my?pha=true"))
            return list
        }

}
