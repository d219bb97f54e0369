/*
 * Robolectric tests of the Weex service the framework exposes: loading a page fragment from a
 * wx_tpl link, broadcasting a message to open pages as a global event, and showing a popup dialog
 * that either renders a local bundle or shows an error. Pages are opened with WeexPages, and
 * asynchronous steps are awaited by polling up to 100 times, 50 ms apart.
 */
package com.prilatia.store.retail.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.cun.foundation.cunweex.CunWeexService;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.weex.dialog.CunWeexPopupDialog;
import com.prilatia.store.retail.android.weex.message.CunWeexMessage;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeexServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void serviceFragmentRendersTheTemplateTheUrlNames() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        CunWeexService service = BundlePlatform.getService(CunWeexService.class);
        // The wx_tpl value is percent-encoded; the fragment renders the decoded bundle URL, not
        // the outer page URL.
        WeexPageFragment fragment = (WeexPageFragment) service.loadWeexFragment(main,
                "https://h5.m.taobao.com/list.html?wx_tpl=https%3A%2F%2Fg.alicdn.com%2Fretail%2Flist.js");
        assertEquals("https://g.alicdn.com/retail/list.js", fragment.getRenderUrl());
    }

    @Test
    public void weexMessageIsFiredInEveryPage() throws InterruptedException {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        BundlePlatform.postMessage(new CunWeexMessage("storeChanged", Collections.<String, Object>singletonMap("storeId", "88")));
        Map<String, Object> fired = null;
        // Polls up to 100 times 50 ms apart without idling the looper and stops once an event
        // named storeChanged has been seen; when there are several, the one last in the list is
        // kept.
        for (int i = 0; i < 100 && fired == null; i++) {
            for (Map<String, Object> event : page.wxsdkInstance.getGlobalEvents()) {
                if ("storeChanged".equals(event.get("eventName"))) {
                    fired = event;
                }
            }
            Thread.sleep(50);
        }
        assertTrue("the page got the event", fired != null);
        assertEquals("88", ((Map<?, ?>) fired.get("params")).get("storeId"));
    }

    @Test
    public void popupDialogRendersItsBundleAndClosesFromThePopup() throws Exception {
        // The temporary folder removes the file after the test; its text is compared with the
        // popup's template below, so the two strings must match exactly.
        File bundle = folder.newFile("coupon.js");
        Files.write(bundle.toPath(), "// popup page".getBytes(StandardCharsets.UTF_8));
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog(bundle.toURI().toString(), "{\"storeId\":1}");
        AppStart.idle();
        CunWeexPopupDialog dialog = (CunWeexPopupDialog) page.getFragmentManager().findFragmentByTag(CunWeexPopupDialog.TAG);
        WXSDKInstance popup = dialog.cunWeexView.getWxsdkInstance();
        // The template arrives some time after the dialog opens, so the loop sleeps and idles
        // until it appears or about 5 s pass.
        for (int i = 0; i < 100 && popup.getTemplate() == null; i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertEquals("// popup page", popup.getTemplate());
        // The init data string reaches the popup instance unchanged.
        assertEquals("{\"storeId\":1}", popup.getInitData());
        assertEquals(View.VISIBLE, dialog.cunWeexView.getVisibility());
        assertEquals(View.GONE, dialog.progressTv.getVisibility());

        // Called the way a popup script would call it: the first argument is an empty JSON object
        // string and the second is the callback id, whose result is then read back as "success".
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(popup.getInstanceId(), "cunWeexPopup", "dismiss", JSON.parseArray("[\"{}\",\"done\"]"));
        AppStart.idle();
        assertEquals("success", WeexPages.callback(popup.getInstanceId(), "done"));
        // Dismissing removes the dialog fragment from the page's fragment manager.
        assertNull(page.getFragmentManager().findFragmentByTag(CunWeexPopupDialog.TAG));
    }

    @Test
    public void popupDialogWhoseBundleFailsToLoadOffersARetry() throws Exception {
        CunWeexMainActivity page = WeexPages.open(WeexPageTest.PAGE);
        // The file is never created, so loading the bundle fails.
        BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog(new File(folder.getRoot(), "missing.js").toURI().toString(), "{}");
        AppStart.idle();
        CunWeexPopupDialog dialog = (CunWeexPopupDialog) page.getFragmentManager().findFragmentByTag(CunWeexPopupDialog.TAG);
        // Waits until the error text becomes visible, at most 100 tries 50 ms apart.
        for (int i = 0; i < 100 && dialog.errorTv.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        // The error text, which retries on a tap, replaces the progress bar.
        assertEquals(View.VISIBLE, dialog.errorTv.getVisibility());
        assertEquals(View.GONE, dialog.progressTv.getVisibility());
    }
}
