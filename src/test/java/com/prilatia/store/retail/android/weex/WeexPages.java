/*
 * Test helper that drives the app the way users and page scripts do: it routes a URL from the home
 * page through the router, takes the Weex page activity that starts, and runs the main looper long
 * enough for rendering. It also calls Weex module methods through the bridge with fastjson
 * arguments and polls the bridge for callback results. Between tries it idles the looper so that
 * work posted to the main thread can finish.
 */
package com.prilatia.store.retail.android.weex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXBridgeManager;

import org.robolectric.Shadows;

import java.time.Duration;

/** Opens Weex pages the way the app does and calls their modules the way a page script does. */
final class WeexPages {

    private WeexPages() {
    }

    static void idle() {
        // Long enough for the page's two-second wait when Weex is not ready yet.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The router's answer for the URL, routed from the given context. */
    static int route(Context from, String url) {
        // A one-element array lets the anonymous listener write the answer: 200 stands for success
        // and any error code is stored as given. If neither callback has run once the looper
        // idles, 0 comes back and open's assertion fails.
        final int[] code = {0};
        BundlePlatform.route(from, url, new OnCompleteListener() {
            @Override
            public void onSuccess(@NonNull UriRequest request) {
                code[0] = 200;
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
                code[0] = resultCode;
            }
        });
        AppStart.idle();
        return code[0];
    }

    /** From the program's start: the home page routes the URL, which opens the Weex page. */
    static CunWeexMainActivity open(String url) {
        return open(AppStart.startToNextPage(MainActivity.class), url);
    }

    /** The given page routes the URL, which opens the Weex page. */
    static CunWeexMainActivity open(MainActivity main, String url) {
        assertEquals(200, route(main, url));
        // The route must have started the Weex page activity; the idle afterwards gives it time to
        // create its SDK instance and render.
        CunWeexMainActivity page = AppStart.next(CunWeexMainActivity.class);
        idle();
        return page;
    }

    /** weex.requireModule(module)[method](args...) from the page; callbacks are ids like "cb1". */
    static Object call(CunWeexMainActivity page, String module, String method, Object... args) {
        // Arguments keep their order, matching the module method's parameter positions.
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.add(arg);
        }
        Object result = WXSDKManager.getInstance().getWXBridgeManager()
                .callModuleMethod(page.wxsdkInstance.getInstanceId(), module, method, array);
        AppStart.idle();
        return result;
    }

    /** The last value the page's callback got, waiting up to 5 s for work done off the main thread. */
    static Object callback(CunWeexMainActivity page, String callbackId) throws InterruptedException {
        return callback(page.wxsdkInstance.getInstanceId(), callbackId);
    }

    static Object callback(String instanceId, String callbackId) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about 5 s, idling the looper after each sleep; if nothing
        // arrives by the last try the method returns null rather than failing.
        for (int i = 0; i < 100; i++) {
            Object result = WXBridgeManager.getInstance().getCallbackResult(instanceId, callbackId);
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
            AppStart.idle();
        }
        return null;
    }
}
