/*
 * Checks that a logged-in home page builds a web tab for its home URL as a BrowserFragment, and
 * that the tab's page reads the signed-in account through the bridge. Login runs through
 * LoginTestSupport against a gateway folder in a temporary directory. MainActivity is then built
 * directly from the intent the login produced.
 */
package com.prilatia.store.retail.framework.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;

import mtopsdk.gateway.MtopGateway;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home tab without pha=true is a BrowserFragment whose page reaches the bridge as the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WebTabTest {
    private static final String HOME = "https://web.m.taobao.com/home";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    @After
    public void tearDown() {
        // the home page listens to login events through EventBus's process-wide default bus: it
        // is closed so it does not act on the next test's login
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        com.prilatia.store.retail.framework.BundlePlatform.getService(
                com.prilatia.store.retail.android.login.YPLoginService.class).logout();
        AppStart.idle();
        // Clearing the gateway folder and Glide keeps this test's temporary files and app from
        // reaching later tests.
        MtopGateway.setDataFolder(null);
        Glide.tearDown();
    }

    @Test
    public void webTabPageSeesTheLoggedInAccount() throws Exception {
        LoginTestSupport.gateway(folder.getRoot());
        Intent home = LoginTestSupport.loginWithRole("store_a", 0);
        // The login queued the home page's start. It is drained because the test builds
        // MainActivity itself from that intent.
        shadowOf(AppStart.app()).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = mainController.get();
        AppStart.idle();

        BrowserFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The tab is picked by its origin URL; if several match, the last one wins.
            if (fragment instanceof BrowserFragment && HOME.equals(((BrowserFragment) fragment).getOriginUrl())) {
                tab = (BrowserFragment) fragment;
            }
        }
        assertNotNull(tab);
        assertEquals(HOME, shadowOf(tab.mWebView).getLastLoadedUrl());

        WebPages page = WebPages.tab(main, tab);
        String js = page.call("CUNAccount.isLogin", "{}");
        // isLogin now answers the string "true". getAccountInfo carries the display name and role
        // code returned for the "store_a" login.
        assertTrue(js, js.contains("\"result\":\"true\""));
        js = page.call("CUNAccount.getAccountInfo", "{}");
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("店长甲"));
        assertTrue(js, js.contains("store_manager"));
    }
}
