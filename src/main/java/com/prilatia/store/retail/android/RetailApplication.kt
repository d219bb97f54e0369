/*
 * Application entry point that sets up the shared context, the service proxy, theming, the LitePal
 * database and, in the main process only, the router. The remaining startup tasks in
 * InitTaskManager start only once the stored agreed_protocol flag is true, so none of them run
 * before that flag has been saved.
 */
package com.prilatia.store.retail.android

import android.app.Application
import com.alibaba.android.common.ServiceProxyFactory
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.common.DefaultRootUriHandler
import com.sankuai.waimai.router.core.Debugger
import com.prilatia.store.retail.android.cun.uikit.materialtheme.manager.ImmerseGlobalConfig
import com.prilatia.store.retail.android.router.GlobalOnCompleteListener
import com.prilatia.store.retail.framework.AppContext
import com.prilatia.store.retail.framework.service.GlobalServiceProxy
import com.prilatia.store.retail.framework.service.ThreadPool
import com.prilatia.store.retail.framework.service.YPreference
import com.prilatia.store.retail.framework.utils.AppUtils
import org.litepal.LitePal

class RetailApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Captured first so the recorded startup time comes before all the setup below.
        Performance.applicationOnCreateTime = System.currentTimeMillis()

        AppContext.init(this)
        var service = GlobalServiceProxy()
        service.setApplicationContext(this)
        ServiceProxyFactory.registerProxy(service)

        //沉浸式
        ImmerseGlobalConfig.init(this)
        //初始化数据库
        LitePal.initialize(this)

        //router
        if (AppUtils.isMainProcess()) {
            Debugger.setEnableDebug(AppUtils.isAppDebug())
            // The root handler uses the tmypretail scheme; the router's lazy initialisation is
            // moved to a pool thread so it does not block onCreate.
            var rootUri = DefaultRootUriHandler(this, "tmypretail", null)
            rootUri.setGlobalOnCompleteListener(GlobalOnCompleteListener())
            Router.init(rootUri)
            ThreadPool.getInstance().getPool().submit(Runnable {
                Router.lazyInit()
            })
        }

        if (YPreference.getBoolean("agreed_protocol", false)) {
            InitTaskManager.start()
        }

    }
}
