/*
 * Sets up the login SDK's appearance for this app. It swaps in the app's own login and
 * mobile-login fragments when constructed, and it returns fixed answers that hide the toolbar,
 * help, register and country modules while asking for dark status-bar text.
 */
package com.prilatia.store.retail.android.login;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

public class LoginExtensions extends LoginApprearanceExtensions {

    public LoginExtensions() {
        super();

        // 完全自定义登录页面
        setFullyCustomizeLoginFragment(YPLoginFragment.class);
        // These are set in the constructor, so every instance carries both custom fragments from
        // the moment it exists.
        setFullyCustomizeMobileLoginFragment(YPMobileLoginFragment.class);
    }

    /**
     * 标题栏是否为深色，需要状态栏字体为黑色
     */
    public boolean isNeedDarkStatusBarMode() {
        return true;
    }

    /**
     * 是否需要国际化选择模块
     */
    public boolean needCountryModule() {
        return false;
    }

    /**
     * 是否需要帮助按钮
     */
    public boolean needHelp() {
        return false;
    }

    /**
     * 是否需要注册按钮
     */
    public boolean needRegister() {
        return false;
    }

    /**
     * 是否需要标题栏
     */
    public boolean isNeedToolbar() {
        return false;
    }

}
