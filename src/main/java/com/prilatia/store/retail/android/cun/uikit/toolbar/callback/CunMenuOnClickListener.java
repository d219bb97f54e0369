/*
 * Callback for a toolbar menu tap, given the tapped view and that entry's own data object.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.callback;

import android.view.View;

import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunMenuItemData;

/**
 * toolbar menu 菜单点击事件
 */
public interface CunMenuOnClickListener {
    void onClick(View v, CunMenuItemData data);
}
