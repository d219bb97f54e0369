package com.prilatia.store.retail.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.tao.log.TLogInitializer;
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
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (arg3.equals(hits.get(i).get("ARG3"))) {
                return hits.get(i);
            }
        }
        return null;
    }

    @Test
    public void unhandledRouteIsReportedToUT() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        assertNotNull(UTAnalytics.getInstance().getUTApplication());
        assertTrue(TLogInitializer.getInstance().isInited());

        BundlePlatform.route(main, "tmypretail://nowhere/page?id=3");
        AppStart.idle();
        Map<String, String> hit = lastHit("tmypretail://nowhere/page?id=3");
        assertNotNull(hit);
        assertEquals("19999", hit.get("EVENTID"));
        assertEquals("Route", hit.get("ARG1"));
        assertEquals("NotHandler", hit.get("ARG2"));
        assertEquals("不支持的跳转链接(404)", hit.get("errMsg"));
    }
}
