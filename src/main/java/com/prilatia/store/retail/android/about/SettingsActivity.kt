/*
 * Settings hub that sends each row to a screen or action: security settings, about, an immediate
 * update check, or a confirmed logout. Every row shares the activity as click listener, and
 * onClick switches on the view id.
 */
package com.prilatia.store.retail.android.about

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.annotation.RouterUri
import com.prilatia.store.retail.android.R
import com.prilatia.store.retail.android.dialog.CommonDialog
import com.prilatia.store.retail.framework.BaseActivity
import com.prilatia.store.retail.framework.BundlePlatform
import com.prilatia.store.retail.framework.service.UpdateService

@RouterUri(host = "user", path = ["/setting"])
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = getColor(R.color.background_color)
        setContentView(R.layout.activity_settings)
        setUpToolBar(findViewById(R.id.settings_toolbar))

        findViewById<View>(R.id.lockScreenLayout).setOnClickListener(this)
        findViewById<View>(R.id.updateLayout).setOnClickListener(this)
        findViewById<View>(R.id.aboutLayout).setOnClickListener(this)
        findViewById<View>(R.id.logoutLayout).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.lockScreenLayout -> {
                startActivity(Intent(this, SecuritySettingActivity::class.java))
            }
            R.id.updateLayout -> {
                checkUpdate()
            }
            R.id.aboutLayout -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.logoutLayout -> {
                // The dialog only asks for confirmation. Logout runs solely from the positive
                // button, by routing the logout URI, the same URI SecuritySettingActivity hands to
                // LockScreenService.
                CommonDialog.Builder().setTitle("退出登录").setContent("确定要退出登录吗?")
                    .setNegative("取消", null).setPositive("确定") {
                        Router.startUri(this, "tmypretail://user/logout")
                    }.build().show(supportFragmentManager, "logout_dialog")
            }
        }
    }

    fun checkUpdate() {
        // Any Throwable from looking up the service or starting the update is caught and printed,
        // so a failing update check leaves the settings screen running.
        try {
            BundlePlatform.getService(UpdateService::class.java).startUpdateRightNow()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
