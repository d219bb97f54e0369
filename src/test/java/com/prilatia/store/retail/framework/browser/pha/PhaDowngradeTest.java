/*
 * Checks that a pha=true page is dropped when its manifest fetch fails or returns HTML instead of
 * a manifest. In that case the PHA container finishes itself, and a new web container opens the
 * same page as plain H5. setUp starts the PHA test pages and gives the gateway a fresh temporary
 * folder with no recorded requests; tearDown unsets the folder.
 */
package com.prilatia.store.retail.framework.browser.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.framework.browser.BrowserFragment;
import com.prilatia.store.retail.framework.browser.PhaFragment;
import com.prilatia.store.retail.framework.browser.WebContainerActivity;
import com.prilatia.store.retail.framework.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import mtopsdk.gateway.MtopGateway;

/**
 * A PHA app whose manifest cannot be had falls back to the H5 page in the web container, without the
 * pha parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaDowngradeTest {

    static final String PAGE = "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/managementSale";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        PhaTestPages.start();
        MtopGateway.setDataFolder(folder.getRoot());
        MtopGateway.clearRequests();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void missingManifestOpensTheH5PageWithoutThePhaParameter() throws Exception {
        // The uppercase "TRUE" still gives a PhaFragment, so the flag is matched without regard to
        // case.
        final WebContainerActivity pha = PhaTestPages.openContainer(PAGE + "?pha=TRUE&spm=a1#top");
        assertTrue(pha.mFragment instanceof PhaFragment);

        // Main-looper work is idled until the PHA container starts finishing.
        PhaTestPages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pha.isFinishing();
            }
        });

        assertTrue(pha.isFinishing());
        WebContainerActivity h5 = AppStart.next(WebContainerActivity.class);
        // Worked example: "?pha=TRUE&spm=a1#top" becomes "?spm=a1". The pha parameter is removed,
        // the other parameters are kept and the "#top" fragment is dropped.
        assertEquals(PAGE + "?spm=a1", h5.getIntent().getStringExtra(AppUtils.KEY_WEB_URL));
        assertTrue(h5.mFragment instanceof BrowserFragment);
        // The gateway recorded a request for the page, so the downgrade followed a real fetch
        // attempt.
        assertNotNull(PhaTestPages.lastWebRequest(PAGE));
    }

    @Test
    public void answerThatIsNotAManifestAlsoDowngrades() throws Exception {
        // The served body is HTML, not a JSON manifest.
        PhaTestPages.serve(folder.getRoot(), PAGE, "<html><body>sale</body></html>");
        final WebContainerActivity pha = PhaTestPages.openContainer(PAGE + "?pha=true");

        PhaTestPages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pha.isFinishing();
            }
        });

        Intent next = shadowOf(AppStart.app()).getNextStartedActivity();
        assertNotNull(next);
        // When pha is the only parameter, the result is the bare page URL with no leftover "?".
        assertEquals(PAGE, next.getStringExtra(AppUtils.KEY_WEB_URL));
    }
}
