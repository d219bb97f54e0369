package com.prilatia.store.retail.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.main.WelcomeActivity;
import com.prilatia.store.retail.android.router.PermissionManager;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void logoutUriClearsSessionAndRestartsWelcome() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));
        LoginTestSupport.loginWithRole("bye_a", 0);
        MainActivity main = AppStart.next(MainActivity.class);
        LoginTestSupport.waitFor(() -> !PermissionManager.getInstance().getPermissions().isEmpty());
        shadowOf(AppStart.app()).clearNextStartedActivities();

        BundlePlatform.route(main, "tmypretail://user/logout");
        AppStart.idle();

        assertFalse(Login.checkSessionValid());
        assertNull(Login.getUserId());
        assertFalse(UserStorage.getInstance().hasProfile());
        assertNull(UserStorage.getInstance().getCurrentRoleInfo());
        assertTrue(PermissionManager.getInstance().getPermissions().isEmpty());
        // the welcome page comes back half a second later, on a fresh task
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent welcome = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
