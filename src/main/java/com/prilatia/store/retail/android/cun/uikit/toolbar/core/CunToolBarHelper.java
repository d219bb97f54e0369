/*
 * A thin wrapper around one CunToolbar built for the given Activity. Each method forwards its
 * arguments to that toolbar unchanged, so behavior, validation and defaults all live in
 * CunToolbar. The getContentWrapperView overloads, documented as initialization, return the layout
 * that wraps the page content. The other methods adjust title, colors, navigation icon, divider
 * and menu entries on the same toolbar. Pages embedding the toolbar return this helper through
 * ICunToolbarFlag.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.prilatia.store.retail.android.cun.uikit.toolbar.data.CunTitleGravity;

/**
 * CunToolbar Wrapper 可以通过此类操作Toolbar
 */
public class CunToolBarHelper {

    public Activity activity;
    /**
     * Created once in the constructor. Every call below acts on this single instance.
     */
    public CunToolbar cunToolbar;

    public CunToolBarHelper(Activity activity) {
        this.activity = activity;
        // The toolbar is built eagerly here, so a helper always carries its toolbar from
        // construction on.
        this.cunToolbar = new CunToolbar(activity);
    }

    /**
     * 获取内容区域布局实例 - 初始化
     * @param layout
     */
    public ViewGroup getContentWrapperView(@LayoutRes int layout) {
        return cunToolbar.getContentWrapperView(layout);
    }

    /**
     * Same as the layout-id overload, but wraps a view the caller has already inflated.
     */
    public ViewGroup getContentWrapperView(View view) {
        return cunToolbar.getContentWrapperView(view);
    }

    /**
     * Lets the caller pass layout params for the content view instead of leaving them to the
     * toolbar.
     */
    public ViewGroup getContentWrapperView(View view, ViewGroup.LayoutParams params) {
        return cunToolbar.getContentWrapperView(view, params);
    }

    /**
     * Adds an entry through CunToolbar.addMenuItem, which is separate from addMoreMenuItem below.
     */
    public void addMenuItem(CunMenuItemData data) {
        cunToolbar.addMenuItem(data);
    }

    /**
     * Entries added here go to CunToolbar.addMoreMenuItem, distinct from addMenuItem.
     */
    public void addMoreMenuItem(CunMenuItemData data) {
        cunToolbar.addMoreMenuItem(data);
    }

    /**
     * 设置标题与其位置
     * @see CunTitleGravity
     */
    public void setTitle(CharSequence title, CunTitleGravity gravity) {
        cunToolbar.setTitle(title, gravity);
    }

    /**
     * The color arrives as a string and is handed over unparsed, so format checking happens only
     * inside CunToolbar.
     */
    public void setTitleColor(String color) {
        cunToolbar.setTitleColor(color);
    }

    public void setToolbarBackgroundColor(String color) {
        cunToolbar.setToolbarBackgroundColor(color);
    }

    public void setNavigationEnable(boolean enable) {
        cunToolbar.setNavigationEnable(enable);
    }

    /**
     * The navigation icon can come from a resource id, a URL or a Drawable; each setter forwards
     * separately.
     */
    public void setNavigationResId(@DrawableRes int resId) {
        cunToolbar.setNavigationResId(resId);
    }

    public void setNavigationIconUrl(String iconUrl) {
        cunToolbar.setNavigationIconUrl(iconUrl);
    }

    public void setNavigationDrawable(Drawable drawable) {
        cunToolbar.setNavigationDrawable(drawable);
    }

    public void setNavigationListener(View.OnClickListener listener) {
        cunToolbar.setNavigationListener(listener);
    }

    public void setAlwaysIconColor(String color) {
        cunToolbar.setAlwaysIconColor(color);
    }

    public void setMoreIconColor(String color) {
        cunToolbar.setMoreIconColor(color);
    }

    public void setPopupWindowBackgroundColor(String color) {
        cunToolbar.setPopupWindowBackgroundColor(color);
    }

    public void setPopupWindowDividerColor(String color) {
        cunToolbar.setPopupWindowDividerColor(color);
    }

    /** 设置弹窗标题颜色 */
    public void setPopWindowTitleColor(String color) {
        // This color becomes the popup row title color read by CunMenuAdapter when it is
        // non-empty.
        cunToolbar.setPopWindowTitleColor(color);
    }

    /**
     * 整个cunToolbar 是否显示
     * @param show
     */
    public void showToolbar(boolean show) {
        cunToolbar.showToolbar(show);
    }

    /**
     * 显示分割线
     * @param show
     */
    public void showSeparateView(boolean show) {
        cunToolbar.showSeparateView(show);
    }

    /**
     * 设置分割线颜色
     * @param color
     */
    public void setSeparateViewColor(String color) {
        cunToolbar.setSeparateViewColor(color);
    }

    /**
     * 设置分割线高度-px
     * @param height
     */
    public void setSeparateViewHeight(int height) {
        // The height is passed through untouched, so callers must convert dp to pixels themselves.
        cunToolbar.setSeparateViewHeight(height);
    }

    /**
     * 获取title textView实例
     * @return
     */
    public TextView getTitleView() {
        return cunToolbar.getTitleView();
    }

    /**
     * 清除所有的menuItem
     */
    public void clearAllMenuItem() {
        // Forwards to CunToolbar.clearMenuItem, whose name differs from this method's.
        cunToolbar.clearMenuItem();
    }
}
