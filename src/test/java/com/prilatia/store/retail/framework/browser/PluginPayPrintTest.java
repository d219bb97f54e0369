/*
 * Each test opens a page through WebPages, sends a bridge call with a JSON argument and waits for
 * the JavaScript the plugin answers with, checking success or failure and the status it carries.
 * Gateway replies come from files in a temporary folder registered with MtopGateway.setDataFolder,
 * and the last request for an API name is read back to see what the plugin sent. tearDown resets
 * PayTask, the gateway folder and Glide after every test so their state does not carry into the
 * next one.
 */
package com.prilatia.store.retail.framework.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.utils.AppUtils;

import mtopsdk.gateway.MtopGateway;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Alipay and store printer plugins called from a page in the web container. */
@RunWith(RobolectricTestRunner.class)
public class PluginPayPrintTest {
    /**
     * These API names key both the canned gateway answers and the recorded requests read back by
     * lastRequest.
     */
    private static final String API_SIGN = "mtop.cuntaomobileserver.OpenapiClientService.doSignature";
    private static final String API_TASK_ADD = "mtop.cuntao.wireless.cunpartnerbasic.print.taskadd";
    private static final String API_TASK_RESULT = "mtop.cuntao.wireless.cunpartnerbasic.print.taskresultget";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // PayTask keeps its last order info and its test answer across tests, so both are reset
        // here.
        PayTask.resetForTest();
        MtopGateway.setDataFolder(null);
        com.bumptech.glide.Glide.tearDown();
    }

    @Test
    public void payIsAnsweredAsCancelledByTheBillingStandIn() {
        WebPages page = WebPages.open();
        // signStr arrives JSON-escaped; PayTask must receive it unescaped, with the inner quotes
        // kept.
        String token = page.send("CUNSecurityPay.signAndGo", "{\"signStr\":\"partner=\\\"p1\\\"&total_fee=\\\"0.01\\\"\"}");
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isFailure(js));
        // The answer carries the status 6001 that the test name treats as cancelled, inside a
        // HY_FAILED result.
        assertTrue(js, js.contains("\"status\":\"6001\""));
        assertTrue(js, js.contains("HY_FAILED"));
        assertEquals("partner=\"p1\"&total_fee=\"0.01\"", PayTask.getLastOrderInfo());
    }

    @Test
    public void noResultFromThePaySdkIsAFailureNotASuccess() {
        WebPages page = WebPages.open();
        // A null answer from PayTask must become status 6002 and a failure, never a success.
        PayTask.setAnswerForTest(null);
        String token = page.send("CUNSecurityPay.signAndGo", "{\"signStr\":\"a=1\"}");
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("\"status\":\"6002\""));
    }

    @Test
    public void validatePwdSignsThroughTheGatewayThenPays() throws Exception {
        File dir = folder.newFolder("gw");
        // The signed result is key=value pairs joined by &; the final assert shows PayTask
        // receiving each value wrapped in quotes, e.g. uuid=u1 becomes uuid="u1".
        LoginTestSupport.answer(dir, API_SIGN, "{\"result\":\"biz_type=openservice&uuid=u1&sign=c2lnbg==\"}");
        MtopGateway.setDataFolder(dir);
        WebPages page = WebPages.open();
        String token = page.send("CUNSecurityPay.validatePwd", "{\"uuid\":\"u1\",\"api_service\":\"svc\",\"tip\":\"请输入密码\"}");
        String js = page.waitForAnswer(token, 500);
        MtopGateway.Received sign = MtopGateway.lastRequest(API_SIGN);
        assertNotNull(sign);
        // The uuid from the page argument must be forwarded in the sign request.
        assertTrue(sign.data.toJSONString(), sign.data.toJSONString().contains("u1"));
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("\"status\":\"6001\""));
        assertEquals("biz_type=\"openservice\"&uuid=\"u1\"&sign=\"c2lnbg==\"", PayTask.getLastOrderInfo());
    }

    @Test
    public void printTaskIsAddedAtTheGatewayAndEmptyViewTypeIsRefused() throws Exception {
        WebPages page = openPrintPage(API_TASK_ADD, "{\"success\":\"true\",\"model\":4242}");

        // call returns the answer directly; an empty functionCode is refused at once with the
        // empty-view-type message.
        String js = page.call("CUNPrinter.beginPrintTask", "{\"functionCode\":\"\",\"bizParams\":\"{}\"}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("视图类型为空"));

        // bizParams is itself a JSON string nested inside the argument.
        String token = page.send("CUNPrinter.beginPrintTask", "{\"functionCode\":\"SALE_TICKET\",\"bizParams\":\"{\\\"orderId\\\":7}\"}");
        js = page.waitForAnswer(token, 500);
        assertTrue(js, WebPages.isSuccess(js));
        // The model value 4242 from the canned reply comes back to the page as data.
        assertTrue(js, js.contains("\"data\":4242"));
        MtopGateway.Received added = MtopGateway.lastRequest(API_TASK_ADD);
        assertNotNull(added);
        String sent = added.data.toJSONString();
        assertTrue(sent, sent.contains("SALE_TICKET"));
        // 880001 is the shareStoreId spliced into the profile by openPrintPage, so the task
        // carries the signed-in store's share id.
        assertTrue(sent, sent.contains("880001"));
    }

    @Test
    public void printProgressWithoutDataIsAnsweredAsFailure() throws Exception {
        // a successful reply that carries no "data" object
        WebPages page = openPrintPage(API_TASK_RESULT, "{\"ret\":[\"SUCCESS::调用成功\"]}");

        String token = page.send("CUNPrinter.queryPrintProgress", "{\"printTaskId\":4242}");
        String js = page.waitForAnswer(token, 500);
        // The request still reaches the gateway; the failure comes from the reply lacking a data
        // object.
        assertNotNull(MtopGateway.lastRequest(API_TASK_RESULT));
        assertTrue(js, WebPages.isFailure(js));
    }

    /** Signs in to a store that has a share store id and opens a web page, with api answering json. */
    private WebPages openPrintPage(String api, String json) throws Exception {
        File dir = LoginTestSupport.gateway(folder.newFolder("gw"));
        // Splices a tmStore object right after sellerId in the stock profile; replace needs that
        // exact text, otherwise the profile goes out unchanged and without a store.
        LoginTestSupport.answer(dir, LoginTestSupport.API_PROFILE, LoginTestSupport.PROFILE.replace(
                "\"sellerId\":\"2001\",", "\"sellerId\":\"2001\",\"tmStore\":{\"id\":501,\"name\":\"一号店\",\"shareStoreId\":880001},"));
        LoginTestSupport.answer(dir, api, json);
        MainActivity main = LoginTestSupport.startAndLogin("store_a");
        // Clears the intents started during login so AppStart.next picks up the web container
        // opened below.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        AppUtils.openWebContainer(main, "打印", WebPages.PAGE_URL);
        return WebPages.attach(AppStart.next(WebContainerActivity.class));
    }
}
