/*
 * Logs in through the shared helpers with the gateway answers from LoginTestSupport, then routes
 * web URLs from the main page and checks both the result code the route reports and the activity
 * it starts. The first test relies on the page-permission answer, in which /report/finance is not
 * permitted and /inventory is. The second checks that an order link with buyNow leaves the app as
 * an intent for another app's package. Each test first clears the pages started during login, so
 * the next started activity belongs to the route under test.
 */
package com.prilatia.store.retail.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.router.PermissionManager;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class LoginPagePermissionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The gateway folder each test sets lives in the rule's temporary folder, which is deleted
        // after the test, so the gateway is reset here.
        MtopGateway.setDataFolder(null);
    }

    private int route(MainActivity from, String uri) {
        // A one-slot array lets the anonymous listener write the result. It stays 0 if neither
        // callback has run by the time the looper is idle. Success becomes 200 and an error keeps
        // its own code, for example 401 for the refused finance page.
        final int[] code = {0};
        BundlePlatform.route(from, uri, new OnCompleteListener() {
            @Override
            public void onSuccess(@NonNull UriRequest request) {
                code[0] = 200;
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
                code[0] = resultCode;
            }
        });
        // Runs the posted work so the listener has been called before the code is read.
        AppStart.idle();
        return code[0];
    }

    private static String openedUrl() {
        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        // Gives the text of the started intent's extras, which the tests search for the page type
        // or URL; it is null when nothing was started.
        return started == null ? null : String.valueOf(started.getExtras());
    }

    @Test
    public void pageOutsideThePermittedUrlsIsRefused() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));
        LoginTestSupport.loginWithRole("perm_a", 0);
        MainActivity main = AppStart.next(MainActivity.class);
        // Routes are judged against the permission list, so the test waits for that list to arrive
        // before routing.
        LoginTestSupport.waitFor(() -> !PermissionManager.getInstance().getPermissions().isEmpty());
        // Drops the pages started by login and role choice, so openedUrl only sees what the routes
        // start.
        shadowOf(AppStart.app()).clearNextStartedActivities();

        assertEquals(401, route(main, "https://web.m.taobao.com/report/finance?month=5"));
        // the no-permission page is shown in the web container instead
        assertTrue(openedUrl().contains("type=PageLoginError"));

        // /inventory has hasPermission true in the gateway answer, so the route succeeds and opens
        // that URL.
        assertEquals(200, route(main, "https://web.m.taobao.com/inventory"));
        assertTrue(openedUrl().contains("https://web.m.taobao.com/inventory"));
    }

    @Test
    public void buildOrderLinkGoesToTaobao() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));
        LoginTestSupport.loginWithRole("perm_b", 0);
        MainActivity main = AppStart.next(MainActivity.class);
        shadowOf(AppStart.app()).clearNextStartedActivities();

        assertEquals(200, route(main, "https://h5.m.taobao.com/cart/order.html?buyNow=true&itemId=42"));

        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("com.taobao.taobao", started.getPackage());
        // The web link is rewritten into an app link: its scheme changes, an exParams marker is
        // added, and itemId 42 is carried over from the web URL.
        assertTrue(started.getData().toString().startsWith("taobao://"));
        assertTrue(started.getData().getQueryParameter("exParams").contains("cunPartner"));
        assertEquals("42", started.getData().getQueryParameter("itemId"));
    }
}
