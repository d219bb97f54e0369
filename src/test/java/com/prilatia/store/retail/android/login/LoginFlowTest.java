package com.prilatia.store.retail.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.ResultActivity;
import com.prilatia.store.retail.android.gesture.SecurityGesturePwdActivity;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.login.YPLoginEvent;
import com.taobao.login4android.Login;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class Events {
        public final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void onEvent(YPLoginEvent event) {
            statuses.add(event.getStatus());
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));
        BundlePlatform.registerMessage(events);
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterMessage(events);
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void goodAccountLoadsAndSavesProfile() {
        MainActivity main = LoginTestSupport.startAndLogin("store_a");

        assertTrue(Login.checkSessionValid());
        assertEquals("store_a", Login.getNick());
        AccountProfile profile = UserStorage.getInstance().getProfile();
        assertEquals("店长甲", profile.userName);
        assertEquals(2, profile.tmSwitchRoleList.size());
        assertEquals(Login.getUserId(), profile.userId);
        LoginTestSupport.waitFor(() -> events.statuses.contains(YPLoginEvent.YP_LOGIN_SUCCESS));
        int sdk = events.statuses.indexOf(YPLoginEvent.SDK_LOGIN_SUCCESS);
        int request = events.statuses.indexOf(YPLoginEvent.REQUEST_PROFILE);
        assertTrue(sdk >= 0 && sdk < request);
        assertTrue(request < events.statuses.indexOf(YPLoginEvent.PROFILE_CHANGED));
        // the app's own session headers went out with the profile call
        assertNotNull(MtopGateway.lastRequest(LoginTestSupport.API_PROFILE));
        // first login: MainActivity asks for a gesture PIN before the role is chosen
        AppStart.next(SecurityGesturePwdActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefused() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        UserLoginActivity login = LoginTestSupport.openLogin(main);

        LoginTestSupport.submit(login, "store_b", "", true);

        assertFalse(Login.checkSessionValid());
        assertTrue(events.statuses.contains(YPLoginEvent.LOGIN_FAILED));
        assertFalse(login.isFinishing());
        assertNull(MtopGateway.lastRequest(LoginTestSupport.API_PROFILE));
    }

    @Test
    public void loginNeedsTheAgreementFirst() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        UserLoginActivity login = LoginTestSupport.openLogin(main);

        LoginTestSupport.submit(login, "store_c", "secret", false);

        // the agreement dialog stops the login until it is accepted
        assertFalse(Login.checkSessionValid());
        assertNotNull(login.getCurrentFragment().getChildFragmentManager().findFragmentByTag("login_agreement_dialog"));
    }

    @Test
    public void profileWithoutPermissionLogsOut() throws Exception {
        LoginTestSupport.answer(tmp.getRoot().toPath().resolve("gw").toFile(), LoginTestSupport.API_PROFILE,
                "{\"ret\":[\"FAIL_BIZ_USER_NO_PERMISSION::无权限\"],\"data\":{}}");
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        UserLoginActivity login = LoginTestSupport.openLogin(main);

        LoginTestSupport.submit(login, "store_d", "secret", true);
        LoginTestSupport.waitFor(() -> events.statuses.contains(YPLoginEvent.LOGIN_FAILED));

        assertFalse(Login.checkSessionValid());
        assertFalse(UserStorage.getInstance().hasProfile());
    }

    @Test
    public void taobaoSsoReturnIsHandedToSilentLogin() {
        AppStart.startToNextPage(MainActivity.class);
        Intent back = new Intent(AppStart.app(), ResultActivity.class);
        back.putExtra("token", "sso-token-1");

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, back).setup().get();
        AppStart.idle();

        // there is no login server for the token here: the SDK reports the failure, no session
        assertTrue(result.isFinishing());
        assertTrue(events.statuses.contains(YPLoginEvent.LOGIN_FAILED));
        assertFalse(Login.checkSessionValid());
    }
}
