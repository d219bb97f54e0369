/*
 * Sends device registration and user bind/unbind calls for push as POST mtop requests through
 * RxMtop. It is registered as a singleton DeviceBindService router service. Every request
 * identifies the device by the utdid from AppContext. Each call subscribes to its request right
 * away and only logs the outcome. Failures are logged with their throwable, and nothing is retried
 * or returned to the caller.
 */
package com.prilatia.store.retail.android.service.impl

import android.os.Build
import android.text.TextUtils
import com.sankuai.waimai.router.annotation.RouterService
import com.taobao.login4android.Login
import com.prilatia.store.retail.android.RxMtop
import com.prilatia.store.retail.framework.AppContext
import com.prilatia.store.retail.framework.service.DeviceBindService
import com.prilatia.store.retail.framework.service.Logger
import com.prilatia.store.retail.framework.utils.ResourceUtils
import java.util.Locale
import mtopsdk.mtop.domain.MethodEnum
import org.json.JSONObject

@RouterService(interfaces = [DeviceBindService::class], singleton = true)
class DeviceBindServiceImpl : DeviceBindService {

    companion object {
        private const val MODULE = "YPInit"
        private const val TAG = "Push"
    }

    /**
     * The register id is the utdid itself, so register() sends the same value as both agooToken
     * and deviceId.
     */
    private fun getRegisterId(): String {
        return AppContext.getUtdId()
    }

    override fun register() {
        val requestData = HashMap<String, String>()
        // Push id, 对应Agoo
        requestData["agooToken"] = getRegisterId()
        // 语言
        val lang = Locale.getDefault().language
        requestData["lang"] = lang
        // utdid
        val utdId = AppContext.getUtdId()
        requestData["deviceId"] = utdId
        // resolution
        val screenDisplay = ResourceUtils.getScreenDisplay()
        // The leading space is part of the value; for example, a 1080 by 2340 display gives "
        // 1080X2340".
        val resolution = String.format(" %dX%d", screenDisplay.x, screenDisplay.y)
        requestData["resolution"] = resolution
        // 机型
        requestData["mobType"] = Build.MODEL
        // 品牌
        requestData["mobBrand"] = Build.BRAND
        // 渠道号
        val buildnum = AppContext.getChannelId()
        requestData["buildnum"] = buildnum

        // The result is only logged; callers get no signal of success or failure.
        val registerObservable = RxMtop.syncRequest("mtop.cuntao.wireless.commonpush.device.reg",
                "1.0", false, false, MethodEnum.POST, requestData, JSONObject::class.java)
        registerObservable.subscribe({ jsonObject ->
            Logger.d(MODULE, TAG, "register success: $jsonObject")
        }, { throwable ->
            Logger.e(MODULE, TAG, "register failed: ${throwable.message}", throwable)
        })
    }

    override fun bindUser() {
        val data = HashMap<String, String>()
        data["deviceId"] = getRegisterId()
        // This bind call uses API version 2.0 and passes true as the fourth argument, where
        // register and unbind pass 1.0 and false.
        val observable = RxMtop.syncRequest("mtop.cuntao.wireless.commonpush.user.bind", "2.0",
                false, true, MethodEnum.POST, data, JSONObject::class.java)
        observable.subscribe({ jsonObject: JSONObject? ->
            Logger.d(MODULE, TAG, "bindUser success: $jsonObject")
        }, { throwable: Throwable ->
            Logger.e(MODULE, TAG, "bindUser failed: ${throwable.message}", throwable)
        })
    }

    override fun unbindUser() {
        val userId = Login.getUserId()
        // With no logged-in user id there is nothing to unbind, so the method returns before
        // building any request.
        if (TextUtils.isEmpty(userId)) return

        val data = HashMap<String, String>()
        val registerId = getRegisterId()
        data["deviceId"] = registerId
        data["userId"] = userId

        val observable = RxMtop.syncRequest("mtop.cuntao.wireless.commonpush.user.unbind", "1.0",
                false, false, MethodEnum.POST, data, JSONObject::class.java)
        observable.subscribe({ jsonObject ->
            Logger.d(MODULE, TAG, "unbindUser success: $jsonObject")
        }, { throwable ->
            Logger.e(MODULE, TAG, "unbindUser failed: ${throwable.message}", throwable)
        })
    }

}
