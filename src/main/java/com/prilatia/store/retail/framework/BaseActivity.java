/*
 * Base activity for app pages: it wires a toolbar as the action bar, asks AppContext for the login
 * state, and opens login through the YPLoginService found by the router. Because the activity is
 * its own click listener, the toolbar's navigation click always ends in finish().
 */
package com.prilatia.store.retail.framework;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilatia.store.retail.android.login.YPLoginService;

/**
 * 页面基类：标题栏、登录状态与登录入口
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Context getContext() {
        return this;
    }

    /**
     * The page's own toolbar serves as its action bar; its back arrow closes the page.
     */
    public void setUpToolBar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The activity itself is the listener, so the back arrow runs onClick below and closes the
        // page. Any other view handed this listener closes the page the same way.
        toolbar.setNavigationOnClickListener(this);
    }

    public boolean isLogin() {
        return AppContext.isLogin();
    }

    public void gotoLogin() {
        BundlePlatform.getService(YPLoginService.class).login(true);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
