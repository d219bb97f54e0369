/*
 * Hosts the main screen, where a bottom navigation bar switches the pages of a ViewPager2 built
 * from MainViewModel's tab list. onCreate first checks login, profile and role state. If data is
 * missing it logs out and returns early; otherwise it builds the tabs, the adapter and the menu,
 * whose icons load asynchronously through Glide. Selecting a menu item switches the page, swaps
 * active and inactive icons, and requires login for every tab except the first. onStart and
 * onNewIntent pass app-scheme webview links to routing, and an EventBus subscriber, registered in
 * onCreate and removed in onDestroy, reacts to login success.
 */
package com.prilatia.store.retail.android.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.sankuai.waimai.router.Router
import com.prilatia.store.retail.android.Performance
import com.prilatia.store.retail.android.R
import com.prilatia.store.retail.android.dialog.CommonDialog
import com.prilatia.store.retail.android.login.UserStorage
import com.prilatia.store.retail.android.login.YPLoginService
import com.prilatia.store.retail.android.main.domain.TabItem
import com.prilatia.store.retail.framework.AppContext
import com.prilatia.store.retail.framework.BaseActivity
import com.prilatia.store.retail.framework.BaseFragment
import com.prilatia.store.retail.framework.BundlePlatform
import com.prilatia.store.retail.framework.login.YPLoginEvent
import com.prilatia.store.retail.framework.service.LockScreenService
import com.prilatia.store.retail.framework.service.Logger
import com.prilatia.store.retail.framework.utils.AppUtils
import com.prilatia.store.retail.framework.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), NavigationBarView.OnItemSelectedListener {
    companion object {
        const val TAG = "MainAct"
    }

    /**
     * Time of the last back press that showed the exit hint. Its start value of 0 makes the first
     * press always show the hint.
     */
    private var exitTime: Long = 0

    private val mViewModel:MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }
    private val mNavigation: BottomNavigationView by lazy { findViewById(R.id.mainNavigation) }
    private val mViewPager: ViewPager2 by lazy { findViewById(R.id.fragmentContainer) }
    /**
     * Tabs in menu order; each tab's index is both its menu item's order value and its ViewPager2
     * page position.
     */
    private val mTabList = arrayListOf<TabItem>()

    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up: create views, bind data to lists, and so on. This method is passed a Bundle
     * object containing the activity's previous state, if that state was captured, see
     * saveInstanceState. Always followed by onStart().
     *
     * @param bundle If the activity is being re-initialized after previously being shut down then
     * this Bundle contains the data it most recently supplied in onSaveInstanceState.
     * Otherwise it is null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Launch latency is logged only when an application start time was recorded, meaning it is
        // nonzero.
        if(Performance.applicationOnCreateTime != 0L){
            Logger.d("YPInit", TAG,"from app onCreate: ${System.currentTimeMillis() - Performance.applicationOnCreateTime}")
        }
        window.statusBarColor = getColor(R.color.theme_color)
        // Registration happens before the early returns below, so the unregister in onDestroy
        // always has a matching register.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_main)
        val isLogin = BundlePlatform.getService(YPLoginService::class.java).isLogin()
        // 登录状态下
        if (isLogin) {
            // When logged in but the profile or role is missing, a toast is shown, the user is
            // logged out, and onCreate returns before any tabs, adapter or menu are built.
            if (UserStorage.getInstance().hasProfile()) {
                if (!UserStorage.getInstance().hasCurrentRoleInfo()) {
                    ToastUtils.show("未选择角色，请重新登录")
                    Logger.d("LoginSDK_", TAG, "未选择角色，重新登录")
                    BundlePlatform.getService(YPLoginService::class.java).logout()
                    return
                }
                // 门店与角色信息齐全后刷新数据
                mViewModel.refreshOnRoleComplete()
                // 路由来源不为 5 时开启锁屏
                if (intent.getIntExtra("com.sankuai.waimai.router.from", -1) != 5) {
                    // A missing extra reads as -1, so the lock PIN screen also launches when the
                    // activity was not opened through the router.
                    BundlePlatform.getService(LockScreenService::class.java).launchSecurityLockPin(this,true,"","tmypretail://user/logout")
                }
            } else {
                ToastUtils.show("未获取到门店信息，请重新登录")
                Logger.d("LoginSDK_", TAG, "未获取到门店信息，重新登录")
                BundlePlatform.getService(YPLoginService::class.java).logout()
                return
            }

        }

        // Clearing first keeps the list from holding duplicate tabs if this runs again.
        mTabList.clear()
        mTabList.addAll(mViewModel.getTabs(isLogin))

        mViewPager.adapter = MainNavigatorAdapter(this,mTabList).apply {
            // The launch intent's extras are passed to every page fragment the adapter creates.
            activityBundle = intent.extras
        }
        // All other pages stay alive offscreen; for example, 4 tabs give a limit of 3. With 0 or 1
        // tab the limit is 1, because ViewPager2 rejects values below 1 other than its default
        // constant.
        mViewPager.offscreenPageLimit = if (mTabList.size > 1) {
            mTabList.size - 1
        } else {
            1
        }
        // Swiping is off so pages change only through the navigation bar, which keeps the login
        // check in onNavigationItemSelected.
        mViewPager.isUserInputEnabled = false

        // A null tint list keeps the downloaded icons in their own colors.
        mNavigation.itemIconTintList = null
        mNavigation.setOnItemSelectedListener(this)
        mNavigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        val menu = mNavigation.menu
        menu.clear()
        mTabList.forEachIndexed { index, tabItem ->
            val menuItem = menu.add(Menu.NONE, Menu.NONE, index, tabItem.name)
            // The first tab starts out selected, so only it gets its active icon.
            val iconUrl = if (index == 0) tabItem.activeIcon else tabItem.icon
            Glide.with(mNavigation)
                .asDrawable()
                .load(iconUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The icon is set only when the download finishes, so until then the item
                        // shows no icon.
                        menuItem.icon = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onStart() {
        super.onStart()
        // This runs on every start; routeIntent clears the handled data, so coming back to the
        // activity does not open the same link again.
        routeIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // super.onNewIntent does not replace getIntent(), so the new intent is routed here
        // directly.
        routeIntent(intent)
    }

    /**
     * Schema 跳转
     */
    private fun routeIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // Any failure while parsing or routing the link is caught and ignored.
        try {
            val uri = intent.data
            // Only links of the form <app scheme>://webview?url=... are handled, with scheme and
            // host compared case-insensitively; the url query value is what gets routed.
            if (uri != null &&
                uri.scheme.equals(AppContext.getAppScheme(),true) &&
                uri.host.equals("webview",true)) {
                val url = uri.getQueryParameter("url") //参数
                if(!TextUtils.isEmpty(url)){
                    BundlePlatform.route(this,url)
                    // Clearing the data keeps later onStart calls from routing this link again.
                    intent.data = null
                }
            }
        } catch (t: Throwable) {
            //do nothing;
        }
    }

    /**
     * Called when an item in the navigation menu is selected.
     *
     * @param item The selected item
     *
     * @return true to display the item as the selected item and false if the item should not be
     *         selected. Consider setting non-selectable items as disabled preemptively to make them
     *         appear non-interactive.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The order value is the tab index, because every item's id is Menu.NONE.
        val itemId = item.order
        val isNotLogin = !isLogin()
        // The first tab is open without login. Other tabs show the login dialog and return false,
        // so the selection does not change.
        if (itemId != 0 && isNotLogin) {
            val dialogMsg = "需要您先进行登录\r\n是否前往登录"
            showLoginDialog(dialogMsg)
            return false
        }
        // The previous page index is read before switching, so its icon can be set back to
        // inactive.
        val i = mViewPager.currentItem

        // Passing false switches pages without a smooth-scroll animation.
        mViewPager.setCurrentItem(itemId, false)
        Glide.with(mNavigation)
            .asDrawable()
            .load(mTabList[itemId].activeIcon)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    item.setIcon(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // Reselecting the current tab skips this step, which would otherwise overwrite the active
        // icon just requested with the inactive one.
        if (itemId != i) {
            Glide.with(mNavigation)
                .asDrawable()
                .load(mTabList[i].icon)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // getItem works by position, which matches the tab index because items
                        // were added in tab order.
                        mNavigation.menu.getItem(i).setIcon(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
        // Returning true marks the tapped item as selected.
        return true
    }

    private fun showLoginDialog(title: String) {
        CommonDialog.Builder()
            .setTitle(title)
            .setPositive("去登录") {
                gotoLogin()
            }
            .setNegative("再看看", null)
            .build()
            .show(supportFragmentManager, "main_login_dialog")
    }

    /**
     * Delivered on the main thread because the handler starts UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: YPLoginEvent) {
        // Only a successful login starts lock PIN setup; other statuses are ignored.
        if (event.status == YPLoginEvent.YP_LOGIN_SUCCESS) {
            // 设置锁屏密码
            BundlePlatform.getService(LockScreenService::class.java).settingSecurityLockPin(this, false, "tmypretail://role/select", "tmypretail://user/logout")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to fragments that are BaseFragment instances.
        val fragments = supportFragmentManager.fragments
        if (fragments.isEmpty()) {
            return
        }
        fragments.forEach {
            if (it is BaseFragment) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        val action = event.action
        return when {
            // Every back key-down is consumed here, so default back handling never runs and exit()
            // decides what happens.
            keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN  -> {
               exit()
                true
            }
            // Volume-down opens the debug screen only in debug builds; in other builds the key
            // falls through to super.
            AppUtils.isAppDebug() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_DOWN -> {
                Router.startUri(context,"tmypretail://debug/main")
                true
            }

            else -> super.dispatchKeyEvent(event)
        }
    }

    // 再按一次退出
    private fun exit() {
        // Two presses within 2000 ms finish the activity. For example, a press at t=10000 shows
        // the hint and stores 10000; a press at 11500 gives 1500, which is not over 2000, so it
        // finishes; a press at 12500 instead would show the hint again.
        if (System.currentTimeMillis() - exitTime > 2000L) {
            ToastUtils.show("再按一次退出")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * Perform any final cleanup before an activity is destroyed.  This can happen either because
     * the activity is finishing (someone called [.finish] on
     * it), or because the system is temporarily destroying this instance of the activity to save
     * space.  You can distinguish between these two scenarios with the [ isFinishing()][.isFinishing] method.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
