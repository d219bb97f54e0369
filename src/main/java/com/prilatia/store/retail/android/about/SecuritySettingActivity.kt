/*
 * Lets the user change the lock-screen gesture and turn fingerprint unlock on or off, storing the
 * switch per user in SecurityService under a key suffixed with GuardHelper.getUserIdentifier().
 * Turning the switch on runs a fingerprint check directly. Turning it off first opens the
 * gesture-verify screen and subscribes to EventBus, and the returned UnlockMessage decides whether
 * the switch is really cleared. The subscription is dropped after a successful verify and
 * otherwise stays in place until onDestroy.
 */
package com.prilatia.store.retail.android.about

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.sankuai.waimai.router.annotation.RouterUri
import com.prilatia.store.retail.android.R
import com.prilatia.store.retail.android.gesture.FingerPrintCheckHelper
import com.prilatia.store.retail.android.gesture.GuardHelper
import com.prilatia.store.retail.android.gesture.SecurityGesturePwdActivity
import com.prilatia.store.retail.android.gesture.SecurityGuardContext
import com.prilatia.store.retail.android.gesture.UnlockMessage
import com.prilatia.store.retail.framework.BaseActivity
import com.prilatia.store.retail.framework.BundlePlatform
import com.prilatia.store.retail.framework.service.LockScreenService
import com.prilatia.store.retail.framework.service.SecurityService
import com.prilatia.store.retail.framework.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouterUri(host = "lockScreen", path = ["/setting"])
class SecuritySettingActivity: BaseActivity() {

    /**
     * Lazy lookups defer findViewById until first use, which must come after setContentView in
     * onCreate.
     */
    val fingerSwitchLayout: View by lazy {
        findViewById<View>(R.id.fingerLayout)
    }

    val fingerSwitch: SwitchCompat by lazy {
        findViewById<SwitchCompat>(R.id.fingerSwitch)
    }

    /**
     * Delivered on the main thread because it changes the switch. On failure the switch is
     * re-checked, since the user's tap had already unchecked it while stored state still says on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(unlockMessage: UnlockMessage) {
        if (unlockMessage.success) {
            closeFingerPrintSwitch()
            EventBus.getDefault().unregister(this)
        } else {
            ToastUtils.show("手势验证失败，无法取消指纹解锁")
            fingerSwitch.isChecked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = getColor(R.color.background_color)
        this.setContentView(R.layout.activity_security_settings)
        this.setUpToolBar(findViewById(R.id.security_toolbar))

        findViewById<View>(R.id.changeGestureLayout).setOnClickListener(this)
        // The listener is on the switch itself, so by the time onClick runs the switch already
        // shows its new state, and onClick reads that as the user's request.
        fingerSwitch.setOnClickListener(this)

        initSwitch()
    }

    override fun onDestroy() {
        // The check skips unregistering when the user never started a verify, since in that case
        // the activity was never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    fun initSwitch() {
        // 指纹解锁开关是否显示
        if (FingerPrintCheckHelper.hasSupportFingerPrint()) {
            fingerSwitchLayout.visibility = View.VISIBLE
            val userService = BundlePlatform.getService(SecurityService::class.java)
            // The value is stored as a string, and only exactly "true" checks the switch. A
            // missing value or any other value shows it off.
            val switch = userService.getString("finger_print_switch_" + GuardHelper.getUserIdentifier())
            fingerSwitch.isChecked = "true" == switch
        } else {
            // 不支持指纹解锁则隐藏
            fingerSwitchLayout.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.changeGestureLayout -> {
                BundlePlatform.getService(LockScreenService::class.java).setSecurityLock(this, "", "tmypretail://user/logout")
            }
            R.id.fingerSwitch -> {
                if (fingerSwitch.isChecked) {
                    openFingerPrintSwitch()
                } else {
                    val intent = Intent(this, SecurityGesturePwdActivity::class.java)
                    // These extras open the gesture screen in verify-for-setting mode and tell it
                    // which fail action to apply.
                    intent.putExtra(SecurityGesturePwdActivity.KEY_VERIFY_FAIL_ACTION, SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION)
                    intent.putExtra(SecurityGesturePwdActivity.KEY_STATE_TYPE, SecurityGesturePwdActivity.STATE_VERIFY_FOR_SETTING)
                    startActivity(intent)
                    // The verify result arrives later as an UnlockMessage. The isRegistered check
                    // prevents a second register when the user toggles off again, which EventBus
                    // rejects with an exception.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                }
            }
        }
    }

    /**
     * Writes "false" under the same per-user key that initSwitch reads, then brings the switch UI
     * in line with it.
     */
    fun closeFingerPrintSwitch() {
        BundlePlatform.getService(SecurityService::class.java).putString("finger_print_switch_" + GuardHelper.getUserIdentifier(), "false")
        ToastUtils.show("已关闭指纹解锁")
        fingerSwitch.isChecked = false
    }

    fun openFingerPrintSwitch() {
        // The switch is already checked when this runs. "true" is stored only after a successful
        // fingerprint check. On failure the helper's message is shown and the switch is reset to
        // unchecked, so the UI matches stored state.
        FingerPrintCheckHelper.fingerPrintVerification(
            this,
            "取消",
            true,
            object : FingerPrintCheckHelper.FingerPrintVerifyCallback {
                override fun onComplete(success: Boolean, info: String?, type: Int) {
                    if (success) {
                        BundlePlatform.getService(SecurityService::class.java).putString("finger_print_switch_" + GuardHelper.getUserIdentifier(), "true")
                        ToastUtils.show("已开启指纹解锁")
                    } else {
                        ToastUtils.show(info)
                        fingerSwitch.isChecked = false
                    }
                }
            })
    }

}
