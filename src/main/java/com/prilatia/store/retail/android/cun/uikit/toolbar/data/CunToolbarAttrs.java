/*
 * Holds one toolbar's appearance settings in public mutable fields. The constructor takes each
 * value from the static fields of CunToolbarDefaultValue at the moment it runs. Changing those
 * defaults afterwards therefore affects only attrs objects created later, not ones that already
 * exist.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.data;

import androidx.annotation.DrawableRes;

public class CunToolbarAttrs {

    public CharSequence title;
    /**
     * Colors are kept as strings such as "#FFFFFF" and are parsed only where they are applied.
     */
    public String titleTextColor;
    public CunTitleGravity titleGravity;
    public String backgroundColor;
    public boolean navigationEnable;
    @DrawableRes
    public int navigationResId;
    /**
     * CunMenuProvider passes this to each menu item's updateIconColor, which parses it with
     * Color.parseColor.
     */
    public String alwaysIconColor;
    public String moreIconColor;
    public boolean defaultMenuEnable;
    public boolean showBottomSeparate;
    public String separateColor;
    public int separateHeight;
    public int toolBarShadowElevation;

    public String popWindowColor;
    public String popWindowDividerColor;
    public String popWindowTitleColor;

    /**
     * This is the only field not taken from CunToolbarDefaultValue, so every new instance starts
     * with the toolbar shown.
     */
    public boolean showToolbar = true;

    public CunToolbarAttrs() {
        title = CunToolbarDefaultValue.title;
        titleTextColor = CunToolbarDefaultValue.titleTextColor;
        titleGravity = CunToolbarDefaultValue.titleGravity;
        backgroundColor = CunToolbarDefaultValue.backgroundColor;
        navigationEnable = CunToolbarDefaultValue.navigationEnable;
        navigationResId = CunToolbarDefaultValue.navigationResId;
        alwaysIconColor = CunToolbarDefaultValue.alwaysIconColor;
        moreIconColor = CunToolbarDefaultValue.moreIconColor;
        defaultMenuEnable = CunToolbarDefaultValue.defaultMenuEnable;
        showBottomSeparate = CunToolbarDefaultValue.showBottomSeparate;
        separateColor = CunToolbarDefaultValue.separateColor;
        separateHeight = CunToolbarDefaultValue.separateHeight;
        // The names differ here: toolBarShadowElevation reads
        // CunToolbarDefaultValue.shadowElevation, which defaults to 0 (no shadow).
        toolBarShadowElevation = CunToolbarDefaultValue.shadowElevation;

        popWindowColor = CunToolbarDefaultValue.popWindowColor;
        popWindowDividerColor = CunToolbarDefaultValue.popWindowDividerColor;
        popWindowTitleColor = CunToolbarDefaultValue.popWindowTitleColor;
    }
}
