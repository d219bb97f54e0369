/*
 * Startup job that wires push, the login profile and networking. execute registers AgooService as
 * the push receiver and installs the profile interceptor in every process. Then, only in the main
 * process, it initialises security, mtop, theming, WebView and the JS bridge, reports the device
 * if a valid login session exists, and creates the default notification channel. lazyInit later
 * records the location SDK's privacy consent.
 */
package com.prilatia.store.retail.android

import android.taobao.windvane.util.CommonUtils
import anetwork.channel.interceptor.InterceptorManager
import com.amap.api.location.AMapLocationClient
import com.taobao.agoo.TaobaoRegister
import com.taobao.login4android.Login
import com.prilatia.store.retail.android.cun.ann.BusinessAnnActivator
import com.prilatia.store.retail.android.cun.foundation.network.NetworkConstants
import com.prilatia.store.retail.android.cun.uikit.materialtheme.manager.ImmerseGlobalConfig
import com.prilatia.store.retail.android.gesture.SecurityGuardContext
import com.prilatia.store.retail.android.jsbridge.JsBridgeManager
import com.prilatia.store.retail.android.login.ProfileHeaderInject
import com.prilatia.store.retail.android.push.NotificationUtils
import com.prilatia.store.retail.framework.AppContext
import com.prilatia.store.retail.framework.BundlePlatform
import com.prilatia.store.retail.framework.init.AbsContextJob
import com.prilatia.store.retail.framework.service.DeviceBindService
import com.prilatia.store.retail.framework.utils.AppUtils

class OtherInitJob : AbsContextJob() {

    override fun execute(param: String?) {
        //agoo
        TaobaoRegister.setAgooMsgReceiveService(AgooService::class.java.name)
        //profile
        var profile = ProfileHeaderInject.getInstance()
        // This runs in every process, unlike the block below, so each process's network layer gets
        // the profile interceptor.
        profile.refreshUserProfile()
        InterceptorManager.addInterceptor(profile)

        if (AppUtils.isMainProcess()) {
            //security
            SecurityGuardContext.init()//安全组件
            //mtop
            BusinessAnnActivator.initMtopAPI()
            NetworkConstants.init(AppContext.getApplication())
            //immerse
            ImmerseGlobalConfig.init(AppContext.getApplication())
            //webview
            CommonUtils.isMainProcess(AppContext.getApplication())
            //注册js桥
            JsBridgeManager.injectBridge()

            //如果已经登陆状态，触发设备上报行为
            if (Login.checkSessionValid()) {
                // Device reporting is tied to an already valid session; with no session, nothing
                // is reported at this point.
                deviceRegister()
            }

            createDefChannel()

        }
    }


    fun deviceRegister() {
        try {
            // If the service is not registered, the safe call skips register, and any exception it
            // throws is swallowed so startup continues.
            BundlePlatform.getService(DeviceBindService::class.java)?.register()
        } catch (t: Throwable) {

        }
    }


    fun createDefChannel() {
        NotificationUtils.createDefaultNotificationChannel()
    }

    override fun lazyInit(param: String?) {
        super.lazyInit(param)
        //高德定位隐私合规
        try {
            // Both the privacy-shown and agreed flags are set to true unconditionally; a failure
            // here is ignored and does not stop lazyInit.
            AMapLocationClient.updatePrivacyShow(AppContext.getContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(AppContext.getContext(), true)
        } catch (t: Throwable) {
        }

    }

    override fun name(): String = "OtherInitJob"
}
