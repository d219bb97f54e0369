/*
 * Holds one tab's name, icons and URL, and tells whether the URL marks a pha page.
 */
package com.prilatia.store.retail.android.main.domain

import android.net.Uri
import android.text.TextUtils

data class TabItem(var name: String, var icon: String, var activeIcon: String, var url: String) {
    /**
     * An empty url, a missing parameter or any value other than "true" (in any case) gives false.
     */
    fun isPhaPage(): Boolean = !TextUtils.isEmpty(url) && java.lang.Boolean.parseBoolean(Uri.parse(url).getQueryParameter("pha"))
}
