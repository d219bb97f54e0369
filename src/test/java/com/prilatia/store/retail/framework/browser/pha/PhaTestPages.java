/*
 * Helpers the PHA tests call in a fixed order. start() brings the app past consent. serve() writes
 * a response body as a file under the data folder, and a test serves its bodies before opening the
 * URL that fetches them. openContainer() or open() then launches the container. The wait methods
 * poll, up to 250 rounds of 20 ms each, until the asynchronous PHA work shows a result. Nothing
 * here asserts: each wait simply returns when time runs out, so the caller must check what it gets
 * back.
 */
package com.prilatia.store.retail.framework.browser.pha;

import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.framework.browser.PhaFragment;
import com.prilatia.store.retail.framework.browser.WebContainerActivity;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import mtopsdk.gateway.MtopGateway;

/**
 * What the PHA tests share: a manifest served by the gateway, the web container opened on a URL,
 * and waiting for the work PHA does off the main thread.
 */
final class PhaTestPages {

    private PhaTestPages() {
    }

    /**
     * The program started with consent given; the home page it then asks for is not needed here.
     */
    static void start() {
        AppStart.launchAndAnswerConsent(true);
        // Takes the home page's start intent off the shadow application's queue, so the next
        // started activity a test sees is the one it opens itself.
        shadowOf(AppStart.app()).getNextStartedActivity();
    }

    /** The gateway answers the URL (query ignored) with this body. */
    static void serve(File dataFolder, String url, String body) throws Exception {
        URL parsed = new URL(url);
        File file = new File(new File(new File(dataFolder, "web"), parsed.getHost()), parsed.getPath().substring(1));
        // Creates the host folder and any nested folders; a body served twice for the same path
        // overwrites the earlier file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The web container as AppUtils opens it; a pha=true URL puts a PhaFragment in it. */
    static WebContainerActivity openContainer(String url) {
        AppUtils.openWebContainer(AppStart.app(), url);
        return AppStart.next(WebContainerActivity.class);
    }

    static PhaFragment open(String url) {
        // The cast holds only when the URL made the container host a PhaFragment; any other
        // fragment fails with ClassCastException.
        return (PhaFragment) openContainer(url).mFragment;
    }

    /** The manifest is fetched on a PHA thread and answered on the main thread. */
    static WVUCWebView waitForWebView(PhaFragment fragment) throws InterruptedException {
        // Each round also runs the main looper, because the manifest answer is delivered there.
        // The result is null if no web view appeared within about five seconds.
        for (int i = 0; i < 250 && fragment.getWebView() == null; i++) {
            Thread.sleep(20);
            AppStart.idle();
        }
        return fragment.getWebView();
    }

    /** The PHA bridge is registered in PhaInitJob's lazy init, on the init pool. */
    static void waitForPlugin(String name) throws InterruptedException {
        // There is no idle call here, since registration happens on the init pool rather than the
        // main looper. On timeout it returns silently, leaving the check to the caller.
        for (int i = 0; i < 250 && !WVPluginManager.isRegistered(name); i++) {
            Thread.sleep(20);
        }
    }

    static MtopGateway.Received lastWebRequest(String urlPrefix) {
        List<MtopGateway.Received> requests = MtopGateway.webRequests();
        // Scans from the end, so among several matching requests the most recent one is returned;
        // with no match the result is null.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).url.startsWith(urlPrefix)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the predicate holds or about five seconds pass. */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The predicate is checked before every sleep, so one that already holds costs no waiting;
        // an exception thrown by the predicate propagates out of the loop.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            AppStart.idle();
        }
    }
}
