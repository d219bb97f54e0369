/*
 * Checks the Mtop client that app start-up leaves behind. The test first polls for up to ten
 * seconds until the Mtop instance's filter manager is a YpMtopFilterManager and ANet's
 * InterceptorManager holds ReportNetworkIntercept, because those are installed after the launch
 * returns. It then sends one GET through RxMtop.syncRequest to an API that has no data file. Last,
 * it reads the headers the gateway recorded and the UT hits the default tracker reports as sent.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.RxMtop;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.mtop.ReportNetworkIntercept;
import com.prilatia.store.retail.framework.mtop.YpMtopFilterManager;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.ut.mini.UTAnalytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import anetwork.channel.interceptor.InterceptorManager;
import io.reactivex.observers.TestObserver;
import mtopsdk.gateway.MtopGateway;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * MtopInitJob as the start-up runs it: the client carries the app's version, ttid and device id,
 * and its lazy part installs the app's filter manager and the ANet report interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMtopInitJobTest {

    /**
     * No data file is written for this API, so the call fails with FAIL_SYS_API_NOT_FOUNDED, and
     * the UT hit must carry that code.
     */
    private static final String API = "mtop.cuntaoic.tmyplaunchquery.querycommonlaunch";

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
    public void startUpPreparesTheMtopClient() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Leaves as soon as both are in place; on a timeout the two assertions after the loop give
        // a clear failure.
        while (!(Mtop.instance(null, AppContext.getContext(), null).getMtopConfig().filterManager instanceof YpMtopFilterManager
                && InterceptorManager.contains(ReportNetworkIntercept.class)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(Mtop.instance(null, AppContext.getContext(), null).getMtopConfig().filterManager instanceof YpMtopFilterManager);
        assertTrue(InterceptorManager.contains(ReportNetworkIntercept.class));

        // The outcome of the call is only awaited, never asserted; the test checks what was sent
        // and reported.
        TestObserver<JSONObject> observer = RxMtop.syncRequest(API, "1.0", false, false, MethodEnum.GET, null,
                JSONObject.class).test();
        observer.awaitDone(10, TimeUnit.SECONDS);

        MtopGateway.Received received = MtopGateway.lastRequest(API);
        assertEquals(String.valueOf(AppUtils.getAppInfo().getVersionCode()), received.header("x-app-ver"));
        assertEquals(AppContext.getTTID(), received.header("x-ttid"));
        // Only the presence of x-utdid is checked, because its value depends on the device.
        assertNotNull(received.header("x-utdid"));
        assertEquals("GET", received.method);

        // the app's filter manager reports each call with its gateway trace id (TraceAfterFilter)
        Map<String, String> hit = null;
        // Keeps the last hit whose ARG1 is Mtop and whose ARG2 is api/version, here the
        // querycommonlaunch API followed by "/1.0".
        for (Map<String, String> sent : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("Mtop".equals(sent.get("ARG1")) && (API + "/1.0").equals(sent.get("ARG2"))) {
                hit = sent;
            }
        }
        assertNotNull(hit);
        assertTrue(hit.get("ARG3").contains("FAIL_SYS_API_NOT_FOUNDED"));
        // The gateway's trace ids start with "gw", so this shows the id came from the response and
        // was not generated locally.
        assertTrue(hit.get("traceId").startsWith("gw"));
    }
}
