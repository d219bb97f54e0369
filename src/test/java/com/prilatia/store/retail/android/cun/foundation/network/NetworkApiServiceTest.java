/*
 * Drives ApiService, fetched from BundlePlatform after a consented launch, through both of its
 * call styles: sendRequest with a parameter map and a SimpleApiCallback, and interface proxies
 * from createRequestApi whose methods carry @Url, @Version, @NeedSession and @Param. Each test
 * uses answer to write the JSON the gateway should return to <api>.json in a fresh temporary
 * folder. It then sends the call and spins the main looper with await until a callback fills
 * result[0]. Finally it checks the delivered object and what MtopGateway recorded. setUp must
 * point the gateway at the folder and clear its recorded requests first, so lastRequest only sees
 * calls from the current test.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.NeedSession;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Param;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Url;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Version;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.android.cun.foundation.network.excute.MtopRequestExecute;
import com.prilatia.store.retail.android.cun.foundation.network.excute.RequestCallback;
import com.prilatia.store.retail.android.jsbridge.printer.StorePrintResponse;
import com.prilatia.store.retail.android.jsbridge.video.HomeApi;
import com.prilatia.store.retail.framework.BundlePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.gateway.MtopGateway;

/**
 * ApiService as the program fetches it, answered by the gateway stand-in from data files.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiServiceTest {

    /**
     * A data file exists for this API only in tests that call answer for it;
     * anApiWithoutDataFileReachesOnFailure depends on there being none.
     */
    private static final String PRINT_API = "mtop.cuntao.wireless.cunpartnerstore.view.print";
    private static final String PERMISSION_API = "mtop.cuntao.wireless.cunpartnerbasic.checkPermission";

    /**
     * A new folder for every test, so a data file written by one test never answers a call in
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiService apiService;

    /** A service interface the way the app declares them (HomeApi), with a session-bound call. */
    public interface SessionApi {
        @Url("mtop.test.network.session")
        @Version("2.0")
        @NeedSession(true)
        MtopRequestExecute<String> query(@Param("id") String id);
    }

    @Before
    public void setUp() {
        // The launch with consent answered true runs before getService, so the service is looked
        // up in a started app.
        AppStart.launchAndAnswerConsent(true);
        MtopGateway.setDataFolder(folder.getRoot());
        // Drops requests recorded by earlier tests, so lastRequest finds only the calls made here.
        MtopGateway.clearRequests();
        apiService = BundlePlatform.getService(ApiService.class);
    }

    @After
    public void tearDown() {
        // Unsets the folder, which the rule deletes after each test, so the gateway does not go on
        // reading from it.
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void sendRequestDeliversTheDataFileToOnSuccess() throws Exception {
        answer(PRINT_API, "{\"success\":\"true\",\"showMsg\":\"已提交\"}");
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", 42L);
        params.put("copies", "2");
        // A one-slot array, because the anonymous callback can only write to effectively final
        // locals. Both callbacks fill it, so a failure also ends await; that failure then shows up
        // as a ClassCastException at the cast below.
        final Object[] result = new Object[1];
        apiService.sendRequest(PRINT_API, "1.0", new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestId, Object resultObject, Object... passBy) {
                result[0] = resultObject;
            }

            @Override
            public void onFailure(int requestId, ResponseMessage errorInfo) {
                result[0] = errorInfo;
            }
        }, params, StorePrintResponse.class);
        await(result);

        StorePrintResponse response = (StorePrintResponse) result[0];
        assertEquals("true", response.getData().success);
        assertEquals("已提交", response.getData().showMsg);
        // lastRequest returns the most recent request the gateway recorded for the named API.
        MtopGateway.Received received = MtopGateway.lastRequest(PRINT_API);
        assertEquals("1.0", received.v);
        assertEquals("POST", received.method);
        // non-string values travel as JSON text, strings as they are
        assertEquals("42", received.data.getString("orderId"));
        assertEquals("2", received.data.getString("copies"));
    }

    @Test
    public void proxyCallDeliversTheDataFileToTheRequestCallback() throws Exception {
        answer(PERMISSION_API, "{\"hasPermission\":true}");
        HomeApi homeApi = apiService.createRequestApi(HomeApi.class);
        final Object[] result = new Object[1];
        // storeIn is typed to JSONObject here, and the proxy delivers the whole response, so the
        // file's fields are read from its data member below.
        homeApi.checkHasPermission("video").execute(NetworkApiServiceTest.<JSONObject>storeIn(result));
        await(result);

        JSONObject envelope = (JSONObject) result[0];
        assertTrue(envelope.getJSONObject("data").getBooleanValue("hasPermission"));
        // checkHasPermission sent its argument as the permissionName parameter.
        assertEquals("video", MtopGateway.lastRequest(PERMISSION_API).data.getString("permissionName"));
    }

    @Test
    public void anApiWithoutDataFileReachesOnFailure() {
        // No answer call: the gateway has no file for PRINT_API, still records the request, and
        // fails it with FAIL_SYS_API_NOT_FOUNDED.
        final Object[] result = new Object[1];
        apiService.sendRequest(PRINT_API, "1.0", new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestId, Object resultObject, Object... passBy) {
                result[0] = resultObject;
            }

            @Override
            public void onFailure(int requestId, ResponseMessage errorInfo) {
                result[0] = errorInfo;
            }
        }, new HashMap<String, Object>(), StorePrintResponse.class);
        await(result);

        ResponseMessage message = (ResponseMessage) result[0];
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", message.getRetCode());
        assertNotNull(MtopGateway.lastRequest(PRINT_API));
        // gateway errors never show the server's text, even when asked for it
        String common = AppStart.app().getString(R.string.error_common);
        assertTrue(message.genMessage(true).startsWith(common + ":"));
    }

    @Test
    public void aBusinessErrorShowsTheServerTextOnlyWhenAskedFor() throws Exception {
        // The ret entry has the form CODE::text; the code before the double colon becomes
        // getRetCode and the text after it is what genMessage(true) returns.
        answer(PRINT_API, "{\"ret\":[\"FAIL_BIZ_PRINTER_OFFLINE::打印机不在线\"],\"data\":{}}");
        final Object[] result = new Object[1];
        // Only onFailure is overridden; if the call succeeded instead, result[0] would stay null
        // and await would fail after ten seconds.
        apiService.sendRequest(PRINT_API, "1.0", new SimpleApiCallback() {
            @Override
            public void onFailure(int requestId, ResponseMessage errorInfo) {
                result[0] = errorInfo;
            }
        }, new HashMap<String, Object>(), StorePrintResponse.class);
        await(result);

        ResponseMessage message = (ResponseMessage) result[0];
        assertEquals("FAIL_BIZ_PRINTER_OFFLINE", message.getRetCode());
        assertEquals("打印机不在线", message.genMessage(true));
        // Without the flag, even a business error gives the common error text followed by a colon,
        // the same as a gateway error.
        assertTrue(message.genMessage().startsWith(AppStart.app().getString(R.string.error_common) + ":"));
    }

    @Test
    public void needSessionOfAProxyCallIsSentAsTheSessionFlag() throws Exception {
        answer("mtop.test.network.session", "{\"ok\":1}");
        SessionApi sessionApi = apiService.createRequestApi(SessionApi.class);
        final Object[] result = new Object[1];
        sessionApi.query("7").execute(NetworkApiServiceTest.<String>storeIn(result));
        await(result);

        // The String-typed proxy method delivers its result as a String.
        assertTrue(result[0] instanceof String);
        MtopGateway.Received received = MtopGateway.lastRequest("mtop.test.network.session");
        assertEquals("2.0", received.v);
        // @NeedSession(true) sets needSession on the sent request; needEcode stays false because
        // nothing on the interface asks for it.
        assertTrue(received.needSession);
        assertFalse(received.needEcode);
    }

    @Test
    public void eachProxyCallSendsItsOwnArguments() throws Exception {
        answer("mtop.test.network.session", "{\"ok\":1}");
        SessionApi sessionApi = apiService.createRequestApi(SessionApi.class);
        // Both executors are created before either runs, so a shared or overwritten argument would
        // send "2" twice.
        MtopRequestExecute<String> first = sessionApi.query("1");
        MtopRequestExecute<String> second = sessionApi.query("2");
        final Object[] result = new Object[1];
        RequestCallback<String> callback = storeIn(result);

        // each executor sends the argument it was made with, whatever was called after it
        first.execute(callback);
        await(result);
        assertEquals("1", MtopGateway.lastRequest("mtop.test.network.session").data.getString("id"));
        // Resets the slot so that await waits for the second answer instead of returning at once
        // with the first.
        result[0] = null;
        second.execute(callback);
        await(result);
        assertEquals("2", MtopGateway.lastRequest("mtop.test.network.session").data.getString("id"));
    }

    /** A callback that puts the result, or the failure message, in result[0]. */
    private static <T> RequestCallback<T> storeIn(final Object[] result) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T resultData) {
                result[0] = resultData;
            }

            @Override
            public void onFailure(ResponseMessage errorInfo) {
                result[0] = errorInfo;
            }
        };
    }

    /**
     * Writes UTF-8 bytes, so non-ASCII text in the JSON reaches the gateway unchanged.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(folder.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Requests run on the app's pool and answer on the main looper, which the test turns. */
    static void await(Object[] result) {
        // A ten-second deadline; the loop ends once the slot is filled or time runs out, and the
        // final assertNotNull turns a timeout into a failure.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, which is where the callbacks are
            // delivered; without this they would stay queued and the slot would never fill.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep between looper turns lets the pool threads make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without the final assertion.
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertNotNull("no answer within 10 s", result[0]);
    }
}
