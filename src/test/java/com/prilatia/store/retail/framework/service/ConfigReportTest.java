/*
 * Tests that telemetry is set up after consent and that routing and mtop calls end up as UT hits.
 * Each test finds its hit by scanning the default tracker's sent hits from newest to oldest with
 * lastHit. The mtop test takes the list before routing and passes it in, so that hits which were
 * already present are skipped. It also polls with ConfigCenterTest.waitUntil, because the report
 * arrives asynchronously.
 */
package com.prilatia.store.retail.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.update.UpdateManager;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Telemetry after consent: the analytics and log jobs ran, and a route nobody handles is reported
 * as a UT custom event by the router's global completion listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigReportTest {

    private static Map<String, String> lastHit(String arg3) {
        // A match on ARG3 alone, which the route report fills with the route URL.
        return lastHit("ARG3", arg3);
    }

    private static Map<String, String> lastHit(String field, String value) {
        return lastHit(field, value, java.util.Collections.<Map<String, String>>emptyList());
    }

    /** The newest hit with field = value that is not one of the hits sent before. */
    private static Map<String, String> lastHit(String field, String value, List<Map<String, String>> before) {
        // Newest first, so a repeated value resolves to its latest hit; null when nothing matches.
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        for (int i = hits.size() - 1; i >= 0; i--) {
            Map<String, String> hit = hits.get(i);
            // Exclusion uses reference identity (==), not equals, so only the very map objects in
            // the before list are skipped, not hits with equal contents.
            if (value.equals(hit.get(field)) && before.stream().noneMatch(h -> h == hit)) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void unhandledRouteIsReportedToUT() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        assertNotNull(UTAnalytics.getInstance().getUTApplication());
        assertTrue(TLogInitializer.getInstance().isInited());

        // No handler takes this scheme and host, so the router's global completion listener
        // reports the URL.
        BundlePlatform.route(main, "tmypretail://nowhere/page?id=3");
        // Runs the main looper so the completion listener's report has been sent before the hits
        // are read.
        AppStart.idle();
        Map<String, String> hit = lastHit("tmypretail://nowhere/page?id=3");
        assertNotNull(hit);
        assertEquals("19999", hit.get("EVENTID"));
        assertEquals("Route", hit.get("ARG1"));
        assertEquals("NotHandler", hit.get("ARG2"));
        assertEquals("不支持的跳转链接(404)", hit.get("errMsg"));
    }

    @Test
    public void mtopCallsAreReportedWithTheirResult() throws Exception {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        // Waits until the update manager is configured with this run's application, since the
        // route below starts the update check through it.
        ConfigCenterTest.waitUntil("update init", () -> UpdateManager.getInstance().getConfig() != null
                && UpdateManager.getInstance().getConfig().application == AppStart.app());
        // The update check is one mtop call; the app's after-filter reports every call.
        List<Map<String, String>> before = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        // The check runs asynchronously, so the report is polled for rather than read straight
        // away.
        BundlePlatform.route(main, "tmypretail://profile/checkUpdate");
        String api = "mtop.alibaba.emas.publish.update.get/1.0";
        ConfigCenterTest.waitUntil("mtop report", () -> lastHit("ARG2", api, before) != null);
        Map<String, String> hit = lastHit("ARG2", api, before);
        assertEquals("Mtop", hit.get("ARG1"));
        // The call fails with this retCode and is still reported; ARG3 carries the response text
        // and reqParams carries the request.
        assertTrue(hit.get("ARG3").contains("\"retCode\":\"FAIL_SYS_API_NOT_FOUNDED\""));
        assertTrue(hit.get("reqParams").contains("\"identifier\":\"tmypRetail_android\""));
        assertTrue(hit.get("traceId").length() > 0);
    }
}
