/*
 * Logs in against a temporary gateway whose plugin list has three tabs, two of them pha=true, and
 * then builds the home page. The storage tab must be a PhaFragment, keyed by its manifest URL,
 * that loads the page its manifest names. The report tab has no manifest served, so it downgrades
 * by starting a web container for its plain URL while the home page stays open.
 */
package com.prilatia.store.retail.framework.browser.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.browser.PhaFragment;
import com.prilatia.store.retail.framework.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import mtopsdk.gateway.MtopGateway;

/**
 * After login the home page's pha=true tabs are PhaFragments that show their manifest's page; a tab
 * whose manifest is missing opens its H5 page in the web container over the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaTabTest {

    static final String BASE = "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // A Glide left by an earlier test in this JVM belongs to that test's app.
        Glide.tearDown();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
        // The home tabs load their icons with Glide, whose singleton would outlive this test's app.
        Glide.tearDown();
    }

    @Test
    public void phaTabShowsThePageOfItsManifest() throws Exception {
        File dir = LoginTestSupport.gateway(folder.getRoot());
        LoginTestSupport.answer(dir, LoginTestSupport.API_PLUGINS, "{\"list\":["
                + "{\"name\":\"首页\",\"iconUri\":\"a.png,b.png\",\"uri\":\"https://web.m.taobao.com/home\",\"order\":1},"
                + "{\"name\":\"库存\",\"iconUri\":\"c.png,d.png\",\"uri\":\"" + BASE + "managementStorage?pha=true\",\"order\":2},"
                + "{\"name\":\"报表\",\"iconUri\":\"e.png,f.png\",\"uri\":\"" + BASE + "report?pha=true\",\"order\":3}]}");
        // The default tabs (used while no tab list is cached) have two more PHA pages.
        for (String page : new String[]{"managementStorage", "managementSale", "my"}) {
            // Each served manifest points at its page with "?from=pha", so the loaded URL shows it
            // came from the manifest. No manifest is served for "report".
            PhaTestPages.serve(dir, BASE + page, "{\"pages\":[{\"url\":\"" + BASE + page + "?from=pha\"}]}");
        }

        Intent home = LoginTestSupport.loginWithRole("store_a", 0);
        // Drains the home page start queued by the login; the test builds MainActivity itself from
        // that intent.
        shadowOf(AppStart.app()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();

        PhaFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The tab is found by mManifestUrl, which keeps "?pha=true", while its web view loads
            // the manifest's URL instead.
            if (fragment instanceof PhaFragment && (BASE + "managementStorage?pha=true").equals(((PhaFragment) fragment).mManifestUrl)) {
                tab = (PhaFragment) fragment;
            }
        }
        assertNotNull(tab);
        WVUCWebView webView = PhaTestPages.waitForWebView(tab);
        assertNotNull(webView);
        assertEquals(BASE + "managementStorage?from=pha", shadowOf(webView).getLastLoadedUrl());

        // the report tab's manifest is not served: it downgrades, and the home page stays
        final String[] opened = new String[1];
        PhaTestPages.idleUntil(() -> {
            // Drains every started intent and keeps the last one with a web URL. Intents without
            // that extra leave opened[0] unchanged.
            for (Intent next; (next = shadowOf(AppStart.app()).getNextStartedActivity()) != null; ) {
                opened[0] = next.hasExtra(AppUtils.KEY_WEB_URL) ? next.getStringExtra(AppUtils.KEY_WEB_URL) : opened[0];
            }
            return opened[0] != null;
        });
        // Worked example: "report?pha=true" loses its only parameter and becomes BASE + "report".
        assertEquals(BASE + "report", opened[0]);
        // Only a new container was started, so the home page is not finishing.
        assertFalse(main.isFinishing());
    }
}
