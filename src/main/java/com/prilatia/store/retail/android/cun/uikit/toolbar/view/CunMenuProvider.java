/*
 * ActionProvider that builds the custom view for one toolbar menu item. Callers must set the item
 * data before the menu asks for the action view, because onCreateActionView reads itemData to
 * choose the icon and to wire the click. The view it creates is kept in menuItemView, which
 * iconColorUpdate later recolors.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.view;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ActionProvider;

import com.prilatia.store.retail.android.cun.uikit.toolbar.CunToolbarUtil;
import com.prilatia.store.retail.android.cun.uikit.toolbar.callback.CunMenuOnClickListener;
import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunMenuItemData;
import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunToolbar;

public class CunMenuProvider extends ActionProvider {

    public Context context;

    public CunMenuOnClickListener listener;
    public MenuItem menuItem;
    public CunMenuItemView menuItemView;

    public CunMenuItemData itemData;
    public CunToolbar helper;

    public CunMenuProvider(Context context, CunToolbar helper) {
        super(context);
        this.context = context;
        this.helper = helper;
    }

    public void setOnClickListener(CunMenuOnClickListener listener) {
        this.listener = listener;
    }


    public void setMenuItem(MenuItem item) {
        this.menuItem = item;
    }

    public void setMenuItemData(CunMenuItemData itemData) {
        this.itemData = itemData;
    }


    @Override
    public View onCreateActionView() {
        // Returns no view; the MenuItem overload below is the one that builds the view.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        menuItemView = new CunMenuItemView(context);
        menuItemView.setLayoutParams(marginLayoutParams);
        // The icon color comes from the helper's current attrs and is read once, when the view is
        // created.
        String iconColor = helper.getCunToolbarAttrs().alwaysIconColor;
        // When itemData is null, the item view is returned with no icon, no color and no click
        // handling.
        if (itemData != null) {
            // A positive resource id takes priority over the URL. If neither is set, the icon
            // stays empty, but the color and the click listener are still applied.
            if (itemData.getIconId() > 0) {
                menuItemView.setImageResource(itemData.getIconId());
            } else if (CunToolbarUtil.isNotEmpty(itemData.getIconUrl())) {
                menuItemView.setIconByUrl(itemData.getIconUrl());
            }
            //颜色处理
            menuItemView.updateIconColor(iconColor);

            menuItemView.setInnerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up on itemData at click time, so whichever listener
                    // is set at that moment is the one called.
                    if (itemData.getListener() != null) {
                        itemData.getListener().onClick(view, itemData);
                    }
                }
            });
        }
        return menuItemView;
    }

    /**
     * onCreateActionView must have run first. Before that, menuItemView is null and this call
     * throws NullPointerException.
     */
    public void iconColorUpdate(String colorStr) {
        menuItemView.updateIconColor(colorStr);
    }
}
