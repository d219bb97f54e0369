/*
 * Shows an about screen with the app version and four rows, each opening a legal or disclosure
 * page in the app's web container. onCreate makes the activity the click listener for every row,
 * so onClick is the single dispatcher that picks a preference key, title and fallback URL for the
 * tapped row.
 */
package com.prilatia.store.retail.android.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.sankuai.waimai.router.annotation.RouterUri
import com.prilatia.store.retail.android.R
import com.prilatia.store.retail.framework.BaseActivity
import com.prilatia.store.retail.framework.service.YPreference
import com.prilatia.store.retail.framework.utils.AppUtils

/**
 * Registered with the router under the profile host, so it can be opened by URI as well as by the
 * explicit intent that SettingsActivity starts.
 */
@RouterUri(host = "profile", path = ["/about"])
class AboutActivity: BaseActivity() {

    /**
     * The lint warning is suppressed because the version label is built by string concatenation
     * rather than from a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = getColor(R.color.background_color)
        this.setContentView(R.layout.activity_about)
        this.setUpToolBar(findViewById(R.id.about_toolbar))

        // Passing this relies on BaseActivity acting as a View.OnClickListener, which the onClick
        // override below implies.
        findViewById<View>(R.id.privacyLayout).setOnClickListener(this)
        findViewById<View>(R.id.agreementLayout).setOnClickListener(this)
        findViewById<View>(R.id.sdkInfoLayout).setOnClickListener(this)
        findViewById<View>(R.id.permissionExplainLayout).setOnClickListener(this)

        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        // The label joins the runtime versionName with a fixed parenthesized suffix, so the suffix
        // stays the same when versionName changes.
        tvVersion.text = "当前版本：" + AppUtils.getAppInfo().versionName + "(33070426)"
    }

    override fun onClick(view: View?) {
        // view is nullable, so a null view or an unlisted id matches no branch and the click is
        // ignored.
        when (view?.id) {
            R.id.privacyLayout -> {
                // Each branch reads a configurable URL with the bundled URL as default, then
                // checks it again, because a stored null or empty value would otherwise be passed
                // on instead of falling back to the bundled page.
                val url = YPreference.getString("config_copy_right_url", "https://terms.store.example/legal/privacy_policy.html")
                AppUtils.openWebContainer(this, "隐私政策", if (!TextUtils.isEmpty(url)) url else "https://terms.store.example/legal/privacy_policy.html")
            }
            R.id.agreementLayout -> {
                val url = YPreference.getString("config_soft_agreement_url", "https://terms.store.example/legal/product_protocol.html")
                AppUtils.openWebContainer(this, "软件许可使用协议", if (!TextUtils.isEmpty(url)) url else "https://terms.store.example/legal/product_protocol.html")
            }
            R.id.sdkInfoLayout -> {
                val url = YPreference.getString("config_sdk_agreement_url", "https://terms.store.example/legal/sdk_description.html")
                AppUtils.openWebContainer(this, "SDK收集使用信息说明", if (!TextUtils.isEmpty(url)) url else "https://terms.store.example/legal/sdk_description.html")
            }
            R.id.permissionExplainLayout -> {
                val url = YPreference.getString("config_permission_agreement_url", "https://terms.store.example/legal/permission_description.html")
                AppUtils.openWebContainer(this, "应用权限申请与使用情况说明", if (!TextUtils.isEmpty(url)) url else "https://terms.store.example/legal/permission_description.html")
            }
        }
    }
}
