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

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class UserLoginActivity extends AppCompatActivity {
    private static int sLiveCount;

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

    public static boolean isShowing() {
        return sLiveCount > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getResources().getIdentifier("YPUserAppThemeLogin", "style", getPackageName());
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        sLiveCount++;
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
        sLiveCount--;
        LoginBroadcastHelper.unregisterLoginReceiver(this, resultReceiver);
        if (!loginSucceeded) {
            BroadCastHelper.sendLocalBroadCast(new Intent(BroadCastHelper.ACTION_SDK_CANCEL));
        }
        super.onDestroy();
    }
}
