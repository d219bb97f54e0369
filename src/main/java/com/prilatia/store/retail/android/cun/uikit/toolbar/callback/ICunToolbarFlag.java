/*
 * Lets a page that embeds the toolbar expose the helper that drives it.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.callback;

import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunToolBarHelper;

/**
 *  改造为嵌套在其他页面的标识
 */
public interface ICunToolbarFlag {

    CunToolBarHelper getCunToolbarHelper();
}
