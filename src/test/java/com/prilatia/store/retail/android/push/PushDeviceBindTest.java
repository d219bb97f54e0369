/*
 * Both tests write true answers for the register, bind and unbind APIs, then read the last request
 * the gateway received for each to check its parameters. The first test injects a stored session
 * before start and expects a device registration carrying the utdid. The second logs in and
 * expects a bind but no registration. It waits until the default ACCS client is bound to the user,
 * then routes to logout and expects an unbind, an unbound client and an invalid session.
 */
package com.prilatia.store.retail.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.accs.ACCSClient;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mtopsdk.gateway.MtopGateway;

/**
 * Device binding through the commonpush APIs at the gateway stand-in: a start with a stored
 * session registers the device; a login binds the user (and the ACCS channel), a logout unbinds them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDeviceBindTest {

    /**
     * API names, which are also the answer file names in the folder.
     */
    static final String API_REG = "mtop.cuntao.wireless.commonpush.device.reg";
    static final String API_BIND = "mtop.cuntao.wireless.commonpush.user.bind";
    static final String API_UNBIND = "mtop.cuntao.wireless.commonpush.user.unbind";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Uses the rule's root folder directly; gateway also writes the login answers there.
        LoginTestSupport.gateway(folder.getRoot());
        // A new process has no login in progress; this JVM may keep the flag of an earlier test.
        com.taobao.login4android.constants.LoginStatus.resetLoginFlag();
        LoginTestSupport.answer(folder.getRoot(), API_REG, "{\"result\":true}");
        LoginTestSupport.answer(folder.getRoot(), API_BIND, "{\"result\":true}");
        LoginTestSupport.answer(folder.getRoot(), API_UNBIND, "{\"result\":true}");
        // Cleared once more after all answers are written, so only the test's own calls are seen.
        MtopGateway.clearRequests();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void startWithStoredSessionRegistersTheDevice() throws Exception {
        // A session left by an earlier run of the app.
        SessionManager.getInstance(AppStart.app()).injectSession("3001", "store_r", "store_r", "sid-3001",
                "ecode", null, "token");
        // The session is injected before the start, so the start finds a user and registers the
        // device.
        AppStart.startToNextPage(MainActivity.class);
        LoginTestSupport.waitFor(() -> MtopGateway.lastRequest(API_REG) != null);
        MtopGateway.Received reg = MtopGateway.lastRequest(API_REG);
        String utdid = AppContext.getUtdId();
        assertEquals(utdid, reg.data.getString("deviceId"));
        // Both the device id and the agoo token are the utdid, and buildnum is the channel id.
        assertEquals(utdid, reg.data.getString("agooToken"));
        assertEquals(AppContext.getChannelId(), reg.data.getString("buildnum"));
        assertNotNull(reg.data.getString("resolution"));
    }

    @Test
    public void loginBindsTheUserAndLogoutUnbindsThem() throws Exception {
        MainActivity main = LoginTestSupport.startAndLogin("push_bind");
        LoginTestSupport.waitFor(() -> MtopGateway.lastRequest(API_BIND) != null);
        assertEquals(AppContext.getUtdId(), MtopGateway.lastRequest(API_BIND).data.getString("deviceId"));
        // No start registered this device: nobody was logged in when the app started.
        assertNull(MtopGateway.lastRequest(API_REG));

        // The client must be bound to the current user before logout, so the later checks see it
        // go from bound to unbound.
        LoginTestSupport.waitFor(() -> {
            ACCSClient client = ACCSClient.getAccsClient("default");
            return client != null && Login.getUserId().equals(client.getBoundUserId()) && client.getLoginInfo() != null;
        });
        // Kept because the unbind request must carry the id of the user being logged out.
        String userId = Login.getUserId();
        BundlePlatform.route(main, "tmypretail://user/logout");
        LoginTestSupport.waitFor(() -> MtopGateway.lastRequest(API_UNBIND) != null);
        assertEquals(AppContext.getUtdId(), MtopGateway.lastRequest(API_UNBIND).data.getString("deviceId"));
        assertEquals(userId, MtopGateway.lastRequest(API_UNBIND).data.getString("userId"));
        // The user id becomes null only once logout has finished, so the test waits for it before
        // checking the client.
        LoginTestSupport.waitFor(() -> Login.getUserId() == null);
        ACCSClient client = ACCSClient.getAccsClient("default");
        assertNull(client.getBoundUserId());
        assertNull(client.getLoginInfo());
        assertFalse(Login.checkSessionValid());
    }
}
