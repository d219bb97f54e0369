/*
 * Drives RxMtop's two call styles against data files. syncRequest returns an Observable that each
 * test turns into a TestObserver and awaits for ten seconds. startRequest takes success and error
 * Consumers and is waited on with NetworkApiServiceTest.await, which also turns the main looper. A
 * file whose ret entry has the form CODE::text becomes an MtopResponseException, and an API
 * without a file fails with FAIL_SYS_API_NOT_FOUNDED. Each test also checks what the gateway
 * recorded: the method, the data, and the session and ecode flags.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.MtopResponseException;
import com.prilatia.store.retail.android.RxMtop;
import com.prilatia.store.retail.android.main.domain.MainPlugin;

import org.json.JSONObject;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import mtopsdk.gateway.MtopGateway;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * RxMtop against the gateway stand-in: typed data, and the error paths of both call styles.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRxMtopTest {

    private static final String PLUGINS_API = "mtop.taobao.prilatia.pluginclientservice.getmyplugins";
    private static final String ROLE_API = "mtop.prilatia.retail.person.userRoleMenuService.getRolePermissions";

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
    public void syncRequestParsesDataIntoTheResponseType() throws Exception {
        // The file's fields are parsed into MainPlugin, so latestSeq 3 is read back as the long
        // 3L.
        answer(PLUGINS_API, "{\"latestSeq\":3,\"list\":[]}");
        Map<String, String> data = new HashMap<>();
        data.put("roleId", "r1");
        // With the fourth argument true, the request is recorded with needSession set, as the last
        // assertion checks.
        TestObserver<MainPlugin> observer = RxMtop.syncRequest(PLUGINS_API, "1.0", false, true, MethodEnum.GET,
                data, MainPlugin.class).test();
        observer.awaitDone(10, TimeUnit.SECONDS);

        observer.assertComplete();
        assertEquals(3L, observer.values().get(0).latestSeq);
        MtopGateway.Received received = MtopGateway.lastRequest(PLUGINS_API);
        assertEquals("GET", received.method);
        assertEquals("r1", received.data.getString("roleId"));
        assertTrue(received.needSession);
    }

    @Test
    public void syncRequestTurnsABusinessErrorIntoMtopResponseException() throws Exception {
        // The text after the double colon becomes the exception message, and the code before it
        // must equal MtopResponseException's FAIL_BIZ_USER_NO_PERMISSION constant.
        answer(ROLE_API, "{\"ret\":[\"FAIL_BIZ_USER_NO_PERMISSION::无权限\"],\"data\":{}}");
        TestObserver<JSONObject> observer = RxMtop.syncRequest(ROLE_API, "1.0", true, true, MethodEnum.POST,
                null, JSONObject.class).test();
        observer.awaitDone(10, TimeUnit.SECONDS);

        observer.assertError(MtopResponseException.class);
        MtopResponseException error = (MtopResponseException) observer.errors().get(0);
        assertEquals("无权限", error.getMessage());
        assertEquals(MtopResponseException.FAIL_BIZ_USER_NO_PERMISSION, error.getMtopResponse().getRetCode());
    }

    @Test
    public void startRequestSendsAMissingApiToOnError() {
        final Object[] result = new Object[1];
        // No data file is written for ROLE_API in this test, so the error Consumer receives the
        // failure for a missing API.
        RxMtop.startRequest(ROLE_API, "1.0", null, JSONObject.class, new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) {
                result[0] = jsonObject;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                result[0] = throwable;
            }
        });
        NetworkApiServiceTest.await(result);

        MtopResponseException error = (MtopResponseException) result[0];
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", error.getMtopResponse().getRetCode());
        // startRequest takes no ecode argument, yet the gateway records the request with needEcode
        // set.
        assertTrue(MtopGateway.lastRequest(ROLE_API).needEcode);
    }

    /**
     * Writes UTF-8 bytes to <api>.json, the file the gateway answers that API from.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(folder.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
