/*
 * Checks ANet requests made through PHA's network handler. The gateway serves web URLs from files
 * under web/<host>/<path> in the data folder and records each one in webRequests.
 * ReportNetworkIntercept then sends a UT hit whose ARG3 is the URL. One request finds its file and
 * returns its text; the other finds no file, returns null, and must still leave a hit.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prilatia.store.retail.android.AppStart;
import com.taobao.pha.core.PHASDK;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.gateway.MtopGateway;

/**
 * PHA's ANet requests pass MtopInitJob's ReportNetworkIntercept, which reports them to UT by URL.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkReportInterceptTest {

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
    public void phaRequestsAreServedFromTheDataFolderAndMissingOnesReported() throws Exception {
        File page = new File(folder.getRoot(), "web/shop.example/pha/manifest.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "{\"pages\":[]}".getBytes(StandardCharsets.UTF_8));

        String found = PHASDK.adapter().getNetworkHandler()
                .getStringSync("https://shop.example/pha/manifest.json?v=1", new HashMap<String, String>());
        assertEquals("{\"pages\":[]}", found);
        // PHA requests carry f-refer "yp_pha", while mtop calls elsewhere carry "mtop".
        assertEquals("yp_pha", last().header("f-refer"));

        String missingUrl = "https://shop.example/pha/missing.json";
        assertNull(PHASDK.adapter().getNetworkHandler().getStringSync(missingUrl, new HashMap<String, String>()));
        // a 404 is reported in any build (debug builds report every request)
        Map<String, String> hit = null;
        for (Map<String, String> sent : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            // Matches the hit on the exact URL, which has no query string, so only the request for
            // the missing file can match.
            if (missingUrl.equals(sent.get("ARG3"))) {
                hit = sent;
            }
        }
        assertNotNull(hit);
    }

    /**
     * Returns the last recorded web request; with none recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static MtopGateway.Received last() {
        List<MtopGateway.Received> web = MtopGateway.webRequests();
        return web.get(web.size() - 1);
    }
}
