/*
 * setUp starts PhaTestPages and points MtopGateway at a fresh temporary folder with an empty
 * request log, and each test serves its manifest into that folder through PhaTestPages.serve
 * before opening a page. Tests open a PhaFragment or a WebContainerActivity, wait for the web view
 * or a plugin, then inspect the loaded URL, recorded gateway requests, bridge answers, status-bar
 * mode or the splash fragment. The call helper routes a JSON argument through WVJsBridge to a
 * named plugin and folds the callback outcome into an "ok:" or "fail:" string.
 */
package com.prilatia.store.retail.framework.browser.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.framework.browser.PhaFragment;
import com.prilatia.store.retail.framework.browser.WebContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mtopsdk.gateway.MtopGateway;

/**
 * A PHA page opened in the web container: manifest fetched through PhaNetworkHandler from the gateway,
 * page loaded in the PHA web view, storage through the PHA bridge, immersive status from the URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaPageTest {

    static final String PAGE = "https://web.wapa.taobao.com/app/retail-apps/retail-modular-page/managementStorage";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        PhaTestPages.start();
        MtopGateway.setDataFolder(folder.getRoot());
        // Clearing the request log keeps lastWebRequest from returning a request made by an
        // earlier test.
        MtopGateway.clearRequests();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void pageOfTheManifestIsLoadedAfterAFetchThroughTheGateway() throws Exception {
        // The manifest names its page by a url with an extra spm query; that exact url, not the
        // opened one, must be the one loaded.
        PhaTestPages.serve(folder.getRoot(), PAGE, "{\"pages\":[{\"url\":\"" + PAGE + "?spm=a1\"}]}");

        PhaFragment fragment = PhaTestPages.open(PAGE + "?pha=true");
        WVUCWebView webView = PhaTestPages.waitForWebView(fragment);

        assertNotNull(webView);
        assertEquals(PAGE + "?spm=a1", shadowOf(webView).getLastLoadedUrl());
        MtopGateway.Received request = PhaTestPages.lastWebRequest(PAGE);
        // The manifest fetch is expected as a GET with the f-refer header set to yp_pha.
        assertEquals("yp_pha", request.header("f-refer"));
        assertEquals("GET", request.method);
        // PAGE's host passes isTrustedUrl while pages.example.org does not.
        assertTrue(fragment.isTrustedUrl(PAGE));
        assertFalse(fragment.isTrustedUrl("https://pages.example.org/shop.html"));
    }

    @Test
    public void storageSetItemIsReadBackThroughThePhaBridge() throws Exception {
        // This manifest names the page by path instead of by url.
        PhaTestPages.serve(folder.getRoot(), PAGE, "{\"pages\":[{\"path\":\"managementStorage\"}]}");
        WVUCWebView webView = PhaTestPages.waitForWebView(PhaTestPages.open(PAGE + "?pha=true"));
        // Waits for PHABridge to be registered, since call hands that name straight to WVJsBridge.
        PhaTestPages.waitForPlugin("PHABridge");

        String set = call(webView, "PHABridge", "{\"module\":\"storage\",\"method\":\"setItem\",\"params\":{\"key\":\"shop\",\"value\":\"杭州一店\"}}");
        // setItem goes through PHABridge and getItem through PHAJSBridge, so the value written by
        // one must be readable through the other.
        String get = call(webView, "PHAJSBridge", "{\"module\":\"storage\",\"method\":\"getItem\",\"params\":{\"key\":\"shop\"}}");

        assertTrue(set, set.startsWith("ok:"));
        assertTrue(get, get.startsWith("ok:") && get.contains("\"value\":\"杭州一店\""));
    }

    @Test
    public void unknownModuleAndMissingKeyAreRefused() throws Exception {
        PhaTestPages.serve(folder.getRoot(), PAGE, "{\"pages\":[{\"url\":\"" + PAGE + "\"}]}");
        WVUCWebView webView = PhaTestPages.waitForWebView(PhaTestPages.open(PAGE + "?pha=true"));
        PhaTestPages.waitForPlugin("PHABridge");

        String unknown = call(webView, "PHABridge", "{\"module\":\"camera\",\"method\":\"open\"}");
        String noKey = call(webView, "PHABridge", "{\"module\":\"storage\",\"method\":\"getItem\",\"params\":{}}");

        // An unknown module must fail with REFERENCE_ERROR, and a storage call without key with
        // TYPE_ERROR.
        assertTrue(unknown, unknown.startsWith("fail:") && unknown.contains("REFERENCE_ERROR"));
        assertTrue(noKey, noKey.startsWith("fail:") && noKey.contains("TYPE_ERROR"));
    }

    @Test
    public void pageAskingForNoTitleBarGetsAnImmersiveStatusBar() throws Exception {
        PhaTestPages.serve(folder.getRoot(), PAGE, "{\"pages\":[{\"url\":\"" + PAGE + "\"}]}");

        // disableNav=YES asks for no title bar, which the fragment turns into an immersive status
        // bar.
        PhaFragment immersive = PhaTestPages.open(PAGE + "?pha=true&disableNav=YES");
        PhaFragment plain = PhaTestPages.open(PAGE + "?pha=true");

        assertTrue(immersive.isImmersiveStatus());
        assertFalse(plain.isImmersiveStatus());
        // disableNav=NO without _titleBar keeps the title bar
        WebContainerActivity navKept = PhaTestPages.openContainer(PAGE + "?pha=true&disableNav=NO");
        assertNotNull(navKept.mToolbar);
        assertFalse(((PhaFragment) navKept.mFragment).isImmersiveStatus());
    }

    @Test
    public void manifestSplashShowsOverThePageUntilItsTimeout() throws Exception {
        // splash_view_timeout is 800, the same span idled below; the splash must be present right
        // after load and gone once that time passes.
        PhaTestPages.serve(folder.getRoot(), PAGE, "{\"pages\":[{\"url\":\"" + PAGE + "\"}],\"name\":\"库存\","
                + "\"splash_view_url\":\"" + PAGE + "/splash\",\"splash_view_timeout\":800}");
        WebContainerActivity container = PhaTestPages.openContainer(PAGE + "?pha=true");
        PhaTestPages.waitForWebView((PhaFragment) container.mFragment);

        assertNotNull(container.getSupportFragmentManager().findFragmentByTag("splash_view"));
        // Advances the main looper clock by 800 ms, running work scheduled within that span such
        // as the splash removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(container.getSupportFragmentManager().findFragmentByTag("splash_view"));
    }

    private static String call(WVUCWebView webView, String plugin, String params) {
        // A one-element array lets the anonymous callbacks write the result; if neither runs it
        // stays null and String.valueOf returns "null".
        final String[] answer = new String[1];
        WVCallMethodContext context = new WVCallMethodContext();
        context.webview = webView;
        context.objectName = plugin;
        // Each request goes to the plugin's call method; the module, method and params travel
        // inside the JSON argument.
        context.methodName = "call";
        context.params = params;
        context.succeedCallBack = new IJsApiSucceedCallBack() {
            @Override
            public void succeed(String result) {
                answer[0] = "ok:" + result;
            }
        };
        context.failedCallBack = new IJsApiFailedCallBack() {
            @Override
            public void fail(String result) {
                answer[0] = "fail:" + result;
            }
        };
        WVJsBridge.getInstance().callMethod(context, webView.getUrl());
        // Runs pending looper work so a callback has fired before the answer is read.
        AppStart.idle();
        return String.valueOf(answer[0]);
    }
}
