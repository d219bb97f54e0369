/*
 * Supplies ViewPager2 pages from the tab list, one web fragment per tab. A page falls back to an
 * empty fragment when its tab is missing, its URL is not http or https, or it is not the first tab
 * and there is no valid login session. Otherwise a PhaFragment or BrowserFragment receives the
 * tab's name, its URL and the activity's extras.
 */
package com.prilatia.store.retail.android.main

import android.os.Bundle
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.taobao.login4android.Login
import com.prilatia.store.retail.android.main.domain.TabItem
import com.prilatia.store.retail.framework.browser.BrowserFragment
import com.prilatia.store.retail.framework.browser.PhaFragment
import com.prilatia.store.retail.framework.utils.CollectionUtils

class MainNavigatorAdapter(fragmentActivity: FragmentActivity, private val list:List<TabItem>) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * This must be set before pages are created; MainActivity sets it right at construction.
     */
    var activityBundle:Bundle? = null

    override fun getItemCount(): Int {
        return CollectionUtils.getSize(list)
    }

    override fun createFragment(i: Int): Fragment {
        val pageItem = CollectionUtils.safeGet(list, i)
        if (pageItem == null) {
            return EmptyFragment.newInstance()
        }

        if (!URLUtil.isNetworkUrl(pageItem.url)) {
            return EmptyFragment.newInstance()
        }

        // Login is checked only when the fragment is created, and the first tab is exempt.
        if (i != 0 && !Login.checkSessionValid()) {
            return EmptyFragment.newInstance()
        }
        return if (pageItem.isPhaPage()) {
            PhaFragment.newInstance(pageItem.name, pageItem.url,activityBundle)
        } else {
            BrowserFragment.newInstance(pageItem.name, pageItem.url,activityBundle)
        }

    }

}
