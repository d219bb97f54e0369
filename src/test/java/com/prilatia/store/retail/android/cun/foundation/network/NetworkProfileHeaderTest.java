/*
 * Saves an account profile and a current role to UserStorage, refreshes ProfileHeaderInject as
 * login does, and checks the headers on one POST sent through RxMtop. It then logs out through
 * YPLoginService and checks which headers remain. The refresh comes after both saves, because the
 * headers are expected to reflect the stored values. No data file is written, since only the
 * headers the gateway records matter.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.RxMtop;
import com.prilatia.store.retail.android.login.ProfileHeaderInject;
import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.YPLoginService;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.android.login.account.SimpleStoreDto;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.framework.BundlePlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import mtopsdk.gateway.MtopGateway;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * The profile headers OtherInitJob's ANet interceptor (ProfileHeaderInject) puts on mtop calls.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkProfileHeaderTest {

    private static final String API = "mtop.prilatia.retail.person.employeeService.syncUserMenu";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppStart.launchAndAnswerConsent(true);
        MtopGateway.setDataFolder(folder.getRoot());
        MtopGateway.clearRequests();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void savedProfileAndRoleReachTheMtopRequestAsHeadersUntilLogout() {
        AccountProfile profile = new AccountProfile();
        profile.sellerId = "2201";
        profile.tmStore = new SimpleStoreDto();
        // These values are traced to the headers below: sellerId "2201" becomes x-sellerid,
        // shareStoreId 12 becomes x-storeid "12", and stationId 34 becomes x-stationid "34".
        profile.tmStore.shareStoreId = 12L;
        profile.tmStore.stationId = 34L;
        UserStorage.getInstance().saveProfile(profile);
        TmStoreRoleDto role = new TmStoreRoleDto();
        // roleId becomes x-roleid and roleName becomes x-rolecode.
        role.roleId = "r7";
        role.roleName = "STORE_MANAGER";
        UserStorage.getInstance().saveCurrentRole(role);
        // what LoginServiceImpl does once the profile is stored
        ProfileHeaderInject.getInstance().refreshUserProfile();

        send();
        MtopGateway.Received received = MtopGateway.lastRequest(API);
        assertEquals("mtop", received.header("f-refer"));
        // x-bizorgid is "2" although the test sets nothing for it, and it is still "2" after
        // logout.
        assertEquals("2", received.header("x-bizorgid"));
        assertEquals("r7", received.header("x-roleid"));
        assertEquals("STORE_MANAGER", received.header("x-rolecode"));
        assertEquals("12", received.header("x-storeid"));
        assertEquals("34", received.header("x-stationid"));
        assertEquals("2201", received.header("x-sellerid"));

        // After onUicLogout the next call carries no role or store header, while x-bizorgid stays.
        BundlePlatform.getService(YPLoginService.class).onUicLogout();
        send();
        received = MtopGateway.lastRequest(API);
        assertEquals("2", received.header("x-bizorgid"));
        assertNull(received.header("x-roleid"));
        assertNull(received.header("x-storeid"));
    }

    private void send() {
        // Blocks for up to ten seconds; the call's outcome is not checked, only the request the
        // gateway recorded.
        RxMtop.syncRequest(API, "1.0", true, true, MethodEnum.POST, null, JSONObject.class)
                .test().awaitDone(10, TimeUnit.SECONDS);
    }
}
