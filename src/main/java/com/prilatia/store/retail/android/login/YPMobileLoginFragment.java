/*
 * Customises the library's mobile-number login screen: it supplies the app's own layout and hides
 * the registration link once the base views are built.
 */
package com.prilatia.store.retail.android.login;

import android.view.View;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.prilatia.store.retail.android.R;

public class YPMobileLoginFragment extends AliUserMobileLoginFragment {

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        View regBtn = rootView.findViewById(R.id.aliuser_reg_tv);
        // The null check keeps a layout without a registration view from crashing here.
        if (null != regBtn) {
            regBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutContent() {
        return R.layout.fragment_login_mobile;
    }
}
