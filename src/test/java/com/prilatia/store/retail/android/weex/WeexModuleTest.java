/*
 * Robolectric tests of the Weex modules the app registers. Each test opens a page through
 * WeexPages, calls a module method by module and method name, and reads what the module passed to
 * a callback id. Together they cover remote config reads, the environment name, navigator and
 * router calls, popup and share, network requests through the local gateway, windvane plugin
 * calls, route registration, the navigation bar, permissions, and saving or capturing images.
 */
package com.prilatia.store.retail.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.cun.foundation.cunweex.ICunWeexRouteManager;
import com.prilatia.store.retail.android.weex.module.CunWeexImageUtil;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.bridge.WXBridgeManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class WeexModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps a single key and value as a pushed config; the second argument is a version label that
     * System.nanoTime makes different on each call.
     */
    private static void pushConfig(String namespace, String key, String value) {
        Map<String, String> values = new HashMap<>();
        values.put(key, value);
        OrangeConfig.getInstance().onConfigPushed(namespace, "t" + System.nanoTime(), values);
    }

    @Test
    public void configModuleReadsRemoteConfig() {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        pushConfig(ConfigCenterService.DEF_NAME_SPACE, "store_notice", "今日盘点");
        // A missing key answers the default value passed as the last argument.
        assertEquals("今日盘点", WeexPages.call(page, "cunConfig", "getConfig", "store_notice", "无"));
        assertEquals("无", WeexPages.call(page, "cunConfig", "getConfig", "missing_key", "无"));
        pushConfig("retail_weex", "theme", "blue");
        // getConfigByGroupName reads from the named namespace rather than the default one used by
        // getConfig.
        assertEquals("blue", WeexPages.call(page, "cunConfig", "getConfigByGroupName", "retail_weex", "theme", "red"));
    }

    @Test
    public void weexConfigAdapterLooksUpTheKeyInItsGroup() {
        WeexPages.open(WeexPageTest.PAGE);
        pushConfig("retail_weex", "theme", "blue");
        // The engine asks its config adapter with (key, group, default).
        assertEquals("blue", com.alibaba.aliweex.AliWeex.getInstance().getConfigAdapter().getConfig("theme", "retail_weex", "red"));
    }

    @Test
    public void envModuleNamesTheEnvironment() {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        // The expected name follows the same daily, then pre, then online order, so the test holds
        // in any build environment.
        String expected = AppContext.isDailyEnv() ? "daily" : AppContext.isPreEnv() ? "pre" : "online";
        assertEquals(expected, WeexPages.call(page, "cunweexenv", "getEnv"));
    }

    @Test
    public void navigatorPushRoutesAndRejectsAnEmptyUrl() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        // push takes a JSON string holding url plus a callback id; the routed page is then the
        // next started activity.
        WeexPages.call(page, "navigator", "push", "{\"url\":\"tmypretail://profile/about\"}", "cb1");
        assertEquals("WX_SUCCESS", ((JSONObject) WeexPages.callback(page, "cb1")).getString("result"));
        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("com.prilatia.store.retail.android.about.AboutActivity", started.getComponent().getClassName());

        // A body without url, or open called with null options, answers WX_PARAM_ERR; open reports
        // it to its failure callback.
        WeexPages.call(page, "navigator", "push", "{}", "cb2");
        assertEquals("WX_PARAM_ERR", ((JSONObject) WeexPages.callback(page, "cb2")).getString("result"));
        WeexPages.call(page, "navigator", "open", null, "ok", "fail");
        assertEquals("WX_PARAM_ERR", ((JSONObject) WeexPages.callback(page, "fail")).getString("result"));

        // no in-app route and no installed app for the scheme
        shadowOf(AppStart.app()).checkActivities(true);
        WeexPages.call(page, "navigator", "open", JSON.parseObject("{\"url\":\"nosuchapp://page\"}"), "ok", "fail2");
        assertEquals("WX_FAILED", ((JSONObject) WeexPages.callback(page, "fail2")).getString("result"));
    }

    @Test
    public void navigatorCloseFinishesThePage() {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        WeexPages.call(page, "navigator", "pop", "{}", "cb");
        assertTrue(page.isFinishing());
    }

    @Test
    public void bundlePlatformModuleRoutes() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        WeexPages.call(page, "BundlePlatform", "router", "tmypretail://profile/about", "ok");
        // Unlike navigator, BundlePlatform.router answers with the plain strings success or fail.
        assertEquals("success", WeexPages.callback(page, "ok"));
        WeexPages.call(page, "BundlePlatform", "router", "tmypretail://no/such/page", "bad");
        assertEquals("fail", WeexPages.callback(page, "bad"));
    }

    @Test
    public void popupDismissAnswersSuccess() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        WeexPages.call(page, "cunWeexPopup", "dismiss", "{}", "cb");
        assertEquals("success", WeexPages.callback(page, "cb"));
        // a share without channel and path still copies the password, then says it cannot share
        WeexPages.call(page, "cunWeexPopup", "doShare", JSON.parseObject("{\"taoPassword\":\"￥8Hk2￥\"}"), "shared");
        ClipboardManager clipboard = (ClipboardManager) AppStart.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied password must reach the clipboard unchanged, character for character.
        assertEquals("￥8Hk2￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("数据为空，唤起应用分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mtopRequestGoesThroughTheGateway() throws Exception {
        // The gateway answers each API from a JSON file named after it in its data folder; this
        // test writes one for the store query.
        File dir = folder.newFolder("mtop");
        Files.write(new File(dir, "mtop.retail.store.query.json").toPath(),
                "{\"storeName\":\"一号店\"}".getBytes(StandardCharsets.UTF_8));
        MtopGateway.setDataFolder(dir);
        try {
            CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
            JSONObject options = JSON.parseObject("{\"api\":\"mtop.retail.store.query\",\"v\":\"1.0\",\"secType\":1,\"data\":{\"storeId\":\"88\"}}");
            WeexPages.call(page, "mtop", "request", options, "ok", "fail");
            JSONObject answer = (JSONObject) WeexPages.callback(page, "ok");
            assertNotNull("the success callback got the response", answer);
            assertEquals("一号店", answer.getJSONObject("data").getString("storeName"));
            // lastRequest shows what the module actually sent, so this checks that the data object
            // was passed through.
            assertEquals("88", MtopGateway.lastRequest("mtop.retail.store.query").data.getString("storeId"));

            // An API with no file answers a ret array starting with FAIL_SYS_API_NOT_FOUNDED,
            // delivered to the single callback of send.
            WeexPages.call(page, "mtop", "send", "{\"api\":\"mtop.retail.none\",\"v\":\"1.0\"}", "sent");
            JSONObject failed = (JSONObject) WeexPages.callback(page, "sent");
            assertTrue(failed.getJSONArray("ret").getString(0).startsWith("FAIL_SYS_API_NOT_FOUNDED"));
        } finally {
            // Reset in finally, so even a failed assertion does not leave later tests reading this
            // folder.
            MtopGateway.setDataFolder(null);
        }
    }

    @Test
    public void windvaneCallReachesThePlugin() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        pushConfig(ConfigCenterService.DEF_NAME_SPACE, "store_notice", "今日盘点");
        // an alias of CUNBase.getOrangeConfig, as the page knows it
        WeexPages.call(page, "windvane", "call", "{\"class\":\"CUNWVConfig\",\"method\":\"getOrangeConfig\",\"data\":{\"key\":\"store_notice\"},\"secType\":1}", "cb");
        Object answer = WeexPages.callback(page, "cb");
        assertTrue(String.valueOf(answer), String.valueOf(answer).contains("今日盘点"));

        // call2 takes a Class.method name and a separate parameter string, with separate success
        // and failure callback ids.
        WeexPages.call(page, "windvane", "call2", "CUNBase.getOrangeConfig", "{\"key\":\"store_notice\",\"secType\":1}", "ok", "fail");
        assertTrue(String.valueOf(WeexPages.callback(page, "ok")).contains("今日盘点"));

        WeexPages.call(page, "windvane", "call", "{\"class\":\"NoSuchPlugin\",\"method\":\"run\",\"data\":{}}", "none");
        // A class that no plugin handles answers HY_NO_HANDLER.
        assertTrue(String.valueOf(WeexPages.callback(page, "none")).contains("HY_NO_HANDLER"));
    }

    @Test
    public void routeHelperRegistersThePageInstance() {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        // The route filter id is the page's Weex instance id, and the route manager maps it back
        // to that same instance until it is unregistered.
        String id = (String) WeexPages.call(page, "CunWeexRouteHelper", "RegisteRouteFilter");
        assertEquals(page.wxsdkInstance.getInstanceId(), id);
        ICunWeexRouteManager manager = BundlePlatform.getService(ICunWeexRouteManager.class);
        assertSame(page.wxsdkInstance, manager.getweexinstance(id));
        assertEquals(Boolean.TRUE, WeexPages.call(page, "CunWeexRouteHelper", "UnRegisteRouteFilter", id));
        assertEquals(null, manager.getweexinstance(id));
    }

    @Test
    public void navigationBarAdapterSetsTheToolbarTitle() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        WeexPages.call(page, "navigationBar", "setTitle", JSON.parseObject("{\"title\":\"盘点\"}"), "ok", "fail");
        assertEquals("WX_SUCCESS", ((JSONObject) WeexPages.callback(page, "ok")).getString("result"));
        assertEquals("盘点", page.helper.getTitleView().getText().toString());
        WeexPages.call(page, "navigationBar", "hide", new JSONObject(), "hidden", "fail");
        // hide leaves the title alone and clears showToolbar in the toolbar attributes.
        assertFalse(page.helper.cunToolbar.getCunToolbarAttrs().showToolbar);
    }

    @Test
    public void permissionModuleAnswersDeniedThenGranted() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        String id = page.wxsdkInstance.getInstanceId();
        // Without the permission, only the denial callback fires, the success id gets nothing, and
        // the denial text is shown as a toast.
        WeexPages.call(page, "cunPermission", "requestPermissions", Manifest.permission.CAMERA, "拍照需要相机权限", "未获得相机权限", "ok1", "no1");
        assertNotNull(WeexPages.callback(page, "no1"));
        assertTrue(WXBridgeManager.getInstance().getCallbackResults(id, "ok1").isEmpty());
        assertEquals("未获得相机权限", ShadowToast.getTextOfLatestToast());

        // Once granted, the same call reaches only the success callback.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        WeexPages.call(page, "cunPermission", "requestPermissions", Manifest.permission.CAMERA, "拍照需要相机权限", "未获得相机权限", "ok2", "no2");
        assertNotNull(WeexPages.callback(page, "ok2"));
        assertTrue(WXBridgeManager.getInstance().getCallbackResults(id, "no2").isEmpty());
    }

    @Test
    public void imageModuleSavesAnImageToTheAlbum() throws Exception {
        // A 4 by 4 PNG is enough as a source file for the save.
        File png = folder.newFile("receipt.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        WeexPages.call(page, "cunImageUtil", "saveImageToAlbum", png.getAbsolutePath(), "saved");
        CunWeexImageUtil.Result saved = (CunWeexImageUtil.Result) WeexPages.callback(page, "saved");
        assertEquals("success", saved.result);
        // The JPEG lands in DCIM; the MediaStore row fails on API 29+ (its _data column is
        // read-only there), and the module still answers success with the file's path.
        File[] copies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("tb_image_share_") && name.endsWith(".jpg"));
        assertEquals(1, copies.length);
        assertEquals(copies[0].getAbsolutePath(), saved.data);

        // An unknown view ref answers with the generic error text in the result field.
        WeexPages.call(page, "cunImageUtil", "captureView", "no-such-ref", "{}", "captured");
        assertEquals("未知错误,请重试", ((CunWeexImageUtil.Result) WeexPages.callback(page, "captured")).result);
    }
}
