// Stand-in for the login SDK's login host activity (not served): shows the fragments LoginApprearanceExtensions names and closes on a login result.
package com.ali.user.mobile.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.lang.ref.WeakReference;

public class UserLoginActivity extends AppCompatActivity {
    private static WeakReference<UserLoginActivity> sShowing;

    private int containerId;
    private boolean loginSucceeded;

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                loginSucceeded = true;
                finish();
            }
        }
    };

    /** A login page of this application that is still open. */
    public static boolean isShowing() {
        UserLoginActivity shown = sShowing == null ? null : sShowing.get();
        return shown != null && !shown.isFinishing() && !shown.isDestroyed()
                && shown.getApplication() == DataProviderFactory.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getResources().getIdentifier("YPUserAppThemeLogin", "style", getPackageName());
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        sShowing = new WeakReference<>(this);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        LoginBroadcastHelper.registerLoginReceiver(this, resultReceiver);
        if (savedInstanceState == null) {
            gotoPwdLoginFragment();
        }
    }

    public void gotoPwdLoginFragment() {
        LoginApprearanceExtensions ext = AliUserLogin.getAppreanceExtentions();
        Class<? extends Fragment> clazz = ext == null ? null : ext.getFullyCustomizeLoginFragment();
        show(clazz == null ? AliUserLoginFragment.class : clazz);
    }

    public void gotoMobileLoginFragment() {
        LoginApprearanceExtensions ext = AliUserLogin.getAppreanceExtentions();
        Class<? extends Fragment> clazz = ext == null ? null : ext.getFullyCustomizeMobileLoginFragment();
        show(clazz == null ? AliUserMobileLoginFragment.class : clazz);
    }

    private void show(Class<? extends Fragment> clazz) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), clazz.getName());
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, clazz.getName())
                .commitNow();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Leaving without a login counts as a cancel, as in the SDK. */
    @Override
    protected void onDestroy() {
        LoginBroadcastHelper.unregisterLoginReceiver(this, resultReceiver);
        if (!loginSucceeded) {
            BroadCastHelper.sendLocalBroadCast(new Intent(BroadCastHelper.ACTION_SDK_CANCEL));
        }
        super.onDestroy();
    }
}
