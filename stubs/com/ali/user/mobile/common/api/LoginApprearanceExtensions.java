// Stand-in for the login SDK's UI customisation holder (not served): which fragments the login host shows and which extras it draws.
package com.ali.user.mobile.common.api;

import androidx.fragment.app.Fragment;

public class LoginApprearanceExtensions {
    private Class<? extends Fragment> fullyCustomizeLoginFragment;
    private Class<? extends Fragment> fullyCustomizeMobileLoginFragment;

    public LoginApprearanceExtensions() {
    }

    public void setFullyCustomizeLoginFragment(Class<? extends Fragment> fragmentClass) {
        this.fullyCustomizeLoginFragment = fragmentClass;
    }

    public Class<? extends Fragment> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<? extends Fragment> fragmentClass) {
        this.fullyCustomizeMobileLoginFragment = fragmentClass;
    }

    public Class<? extends Fragment> getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public boolean isNeedDarkStatusBarMode() {
        return false;
    }

    public boolean needCountryModule() {
        return true;
    }

    public boolean needHelp() {
        return true;
    }

    public boolean needRegister() {
        return true;
    }

    public boolean isNeedToolbar() {
        return true;
    }
}
