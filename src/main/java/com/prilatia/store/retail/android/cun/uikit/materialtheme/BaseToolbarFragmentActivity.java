/*
 * Extends the fragment base activity with a fixed creation order for toolbar screens:
 * onCreateImpl, onSetContentView, onGetToolbar installed as the support action bar, onFindViews,
 * then onBindContent. Creation stops with an exception if no action bar results. Afterwards,
 * helpers recolor the toolbar, and the home menu item is routed to onHomeKeyDown.
 */
package com.prilatia.store.retail.android.cun.uikit.materialtheme;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * MainToolbar的基类Activity
 * 如果使用了MainToolbar，也使用了support包的Fragment，则应该继承此Activity
 */
public abstract class BaseToolbarFragmentActivity extends BaseFragmentActivity {
    
    public Toolbar mToolbar;
    public ActionBar mActionBar;
    
    /**
     * 获取MainToolbar对象
     *
     * @return MainToolbar
     */
    @NonNull
    public abstract Toolbar onGetToolbar();
    
    public abstract void onBindContent();
    
    public abstract void onFindViews();
    
    public abstract void onSetContentView();
    
    public void onCreateImpl(@Nullable final Bundle savedInstanceState) {}
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // 相关配置
        onCreateImpl(savedInstanceState);
    
        // 设置Activity的展示内容
        onSetContentView();
    
        // 使MainToolbar生效
        mToolbar = onGetToolbar();
    
        // 将MainToolbar和Activity融合
        setSupportActionBar(mToolbar);
    
        // A null action bar here means no toolbar was installed, so creation fails at once rather
        // than later in setToolbarAsUpEnable.
        mActionBar = getSupportActionBar();
        if (mActionBar == null) {
            throw new IllegalStateException("Plz use Theme.CunUIKit.NoActionBar theme or its "
                    + "child theme and must be sure the layout has toolbar element!");
        }
    
        // View关联，如View赋值和设置相关监听
        onFindViews();
    
        // 填写页面的内容
        onBindContent();
    }
    
    /**
     * mActionBar and mToolbar are set only in onCreate, so these helpers need onCreate to have
     * completed.
     */
    public final void setToolbarAsUpEnable(final boolean bEnable) {
        mActionBar.setDisplayHomeAsUpEnabled(bEnable);
    }
    
    public final void setToolbarBackgroundColor(@ColorInt final int bgColor) {
        mToolbar.setBackgroundColor(bgColor);
    }
    
    public final void setToolbarTitleColor(@ColorInt final int textColor, @ColorInt final int subTextColor) {
        mToolbar.setTitleTextColor(textColor);
        mToolbar.setSubtitleTextColor(subTextColor);
    }
    
    public void setToolbarIconColor(@ColorInt final int iconColor,
            @ColorInt final int overflowIconColor) {
        final Drawable homeDrawable = mToolbar.getNavigationIcon();
        if (homeDrawable != null) {
            // SRC_IN replaces the icon's color while keeping its shape, and setting the icon again
            // makes the toolbar use the tinted drawable; a missing icon is skipped.
            homeDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mToolbar.setNavigationIcon(homeDrawable);
        }
        
        // 更多按钮
        final Drawable overflowDrawable = mToolbar.getOverflowIcon();
        if (overflowDrawable != null) {
            overflowDrawable.setColorFilter(overflowIconColor, PorterDuff.Mode.SRC_IN);
            mToolbar.setOverflowIcon(overflowDrawable);
        }
    }
    
    public boolean onHomeKeyDown() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Returning true from onHomeKeyDown consumes the home item; otherwise it, like every other
        // item, goes to the default handling.
        if (menuItem.getItemId() == android.R.id.home) {
            if (onHomeKeyDown()) {
                return true;
            }
        }
        
        return super.onOptionsItemSelected(menuItem);
    }
    
}
