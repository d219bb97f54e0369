/*
 * Test helper that walks the app from its start to a page in the web container and calls the
 * bridge object registered on the web view as "__windvane__". It keeps the activities, the web
 * view, the bridge and a token counter; each call takes a new token so its answer can be matched.
 * An answer is found by polling the web view's last loaded URL for a javascript: URL holding that
 * token, idling the main looper between rounds.
 */
package com.prilatia.store.retail.framework.browser;

import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.extra.uc.WVUCWebView;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.utils.AppUtils;

import org.robolectric.shadows.ShadowWebView;

/**
 * Opens a page in the web container from the program's start and calls the JS bridge the way the
 * page's script does: through the "__windvane__" JavaScript interface.
 */
public final class WebPages {
    public static final String PAGE_URL = "https://web.example.test/retail/page.html";

    public final MainActivity main;
    public final WebContainerActivity container;
    public final WVUCWebView webView;
    public final WVBridgeEngineDelegate bridge;
    /**
     * The counter is per instance and starts at 0, so the first token is "1".
     */
    private int token;

    private WebPages(MainActivity main, WebContainerActivity container) {
        this(main, container, (BrowserFragment) container.mFragment);
    }

    private WebPages(MainActivity main, WebContainerActivity container, BrowserFragment fragment) {
        this.main = main;
        this.container = container;
        // Idling first lets pending main-looper work finish setting up the fragment before its web
        // view is read.
        AppStart.idle();
        this.webView = fragment.mWebView;
        // The cast assumes the object registered under "__windvane__" is the app's
        // WVBridgeEngineDelegate.
        this.bridge = (WVBridgeEngineDelegate) shadowOf(webView).getJavascriptInterface("__windvane__");
    }

    /** App start (consent accepted), home page, then the page opened in the web container. */
    public static WebPages open() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        AppUtils.openWebContainer(main, "页面", PAGE_URL);
        WebContainerActivity container = AppStart.next(WebContainerActivity.class);
        return new WebPages(main, container);
    }

    /** A web tab of the home page. */
    public static WebPages tab(MainActivity main, BrowserFragment fragment) {
        // A home tab has no container activity, so container stays null for these pages.
        return new WebPages(main, null, fragment);
    }

    /** A container the test opened itself (e.g. after logging in). */
    public static WebPages attach(WebContainerActivity container) {
        return new WebPages(null, container);
    }

    /**
     * One bridge call as the page makes it; returns the javascript: URL the container loaded with
     * the result (onSuccess or onFailure for this call's token), or null if none came.
     */
    public String call(String method, String params) {
        String myToken = String.valueOf(++token);
        bridge.nativeCall(method, params, myToken, PAGE_URL);
        return waitForAnswer(myToken);
    }

    /**
     * Sends a call whose answer comes later (after a page or dialog); returns its token once the
     * plugin has run.
     */
    public String send(String method, String params) {
        String myToken = String.valueOf(++token);
        bridge.nativeCall(method, params, myToken, PAGE_URL);
        // Twenty rounds of idling and a 10 ms sleep, about 200 ms in all, let work posted from
        // other threads reach the main looper. An interrupt ends the wait early.
        for (int i = 0; i < 20; i++) {
            AppStart.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        AppStart.idle();
        return myToken;
    }

    /** Waits for the answer to an earlier call, e.g. after a dialog button was pressed. */
    public String waitForAnswer(String myToken) {
        // 200 rounds of about 10 ms each gives roughly two seconds.
        return waitForAnswer(myToken, 200);
    }

    public String waitForAnswer(String myToken, int rounds) {
        ShadowWebView shadow = shadowOf(webView);
        // For token 3 the marker is "('3','". The closing quote means token "1" never matches an
        // answer for token "12".
        String marker = "('" + myToken + "','";
        for (int i = 0; i < rounds; i++) {
            AppStart.idle();
            // Only the most recent load is checked, so a later call's answer hides an earlier one.
            // Wait for each answer before making the next call.
            String last = shadow.getLastLoadedUrl();
            if (last != null && last.startsWith("javascript:") && last.contains(marker)) {
                return last;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    public static boolean isSuccess(String js) {
        return js != null && js.contains(".onSuccess('");
    }

    public static boolean isFailure(String js) {
        return js != null && js.contains(".onFailure('");
    }
}
