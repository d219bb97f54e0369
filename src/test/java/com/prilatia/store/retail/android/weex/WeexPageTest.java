/*
 * Drives Weex pages end to end under Robolectric: each test opens a CunWeexMainActivity through
 * WeexPages and checks what reached the Weex instance, the title bar, the started intents or the
 * container views. Config pushed through OrangeConfig into ConfigCenterService.DEF_NAME_SPACE
 * decides a page's host whitelist and watermark, so those tests push first and open the page
 * second. Scan-gun tests feed key down/up pairs through the scan helper and then read the last
 * global event the instance recorded.
 */
package com.prilatia.store.retail.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import android.view.View;
import android.view.ViewGroup;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.WaterMaskView;
import com.prilatia.store.retail.android.cun.uikit.drawable.WatermarkDrawable;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {

    /**
     * Carries wh_weex=true and a percent-encoded wx_title; the first test expects this exact URL
     * to be rendered and the title bar to show the decoded title.
     */
    static final String PAGE = "https://market.m.taobao.com/app/retail/store/index.js?wh_weex=true&wx_title=%E9%97%A8%E5%BA%97";

    @Test
    public void weexUrlOpensThePageAndRendersIt() {
        CunWeexMainActivity page = WeexPages.open(PAGE);
        assertEquals(PAGE, page.renderUrl);
        assertNotNull("the page fragment reported its render", page.wxsdkInstance);
        assertEquals(PAGE, page.wxsdkInstance.getBundleUrl());
        assertEquals("门店", page.helper.getTitleView().getText().toString());
    }

    @Test
    public void wxTplLinkRendersTheBundleItNames() {
        String bundle = "https://g.alicdn.com/retail/page.js?wh_weex=true";
        // The bundle URL is URI-encoded into wx_tpl so its own query survives inside the outer
        // link; the page must render the decoded bundle, not the h5 link itself.
        CunWeexMainActivity page = WeexPages.open("https://h5.m.taobao.com/page.html?wx_tpl=" + android.net.Uri.encode(bundle));
        assertEquals(bundle, page.renderUrl);
        assertEquals(bundle, page.wxsdkInstance.getBundleUrl());
    }

    @Test
    public void untrustedHostIsRefusedAndOpenedAsWeb() {
        // No whitelist pattern matches this host here, so the page is expected to finish itself
        // and hand the same URL to the web container activity under KEY_WEB_URL.
        String url = "https://pages.example.org/shop.js?wh_weex=true";
        CunWeexMainActivity page = WeexPages.open(url);
        assertTrue(page.isFinishing());
        // getNextStartedActivity reads the intents the application started, which is where the
        // refused page's hand-off is expected to land.
        Intent web = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(AppUtils.WEB_CONTAINER_ACTIVITY, web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra(AppUtils.KEY_WEB_URL));
    }

    @Test
    public void hostAllowedByTheWhitelistConfigOpens() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        Map<String, String> values = new HashMap<>();
        // A regex over the whole URL; the escaped dots make them match only a literal dot, not any
        // character.
        values.put("cunweex_whitelist_pattern", "^https://pages\\.example\\.org/.*");
        // Pushed before the page opens, so the page sees this pattern when it opens.
        OrangeConfig.getInstance().onConfigPushed(ConfigCenterService.DEF_NAME_SPACE, "wl1", values);
        CunWeexMainActivity page = WeexPages.open(main, "https://pages.example.org/shop.js?wh_weex=true");
        assertFalse(page.isFinishing());
        assertNotNull(page.wxsdkInstance);
    }

    @Test
    public void scanGunInputReachesThePage() {
        CunWeexMainActivity page = WeexPages.open(PAGE);
        // Keys build up until ENTER; 6, 9 and A give the barcode "69a", with the letter in lower
        // case as an unshifted key yields.
        scan(page, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_ENTER);
        // Global events are read from the end, so only the event fired by this ENTER is checked.
        Map<String, Object> last = page.wxsdkInstance.getGlobalEvents().get(page.wxsdkInstance.getGlobalEvents().size() - 1);
        assertEquals("scanGunInput", last.get("eventName"));
        assertEquals("69a", ((Map<?, ?>) last.get("params")).get("barcode"));
    }

    @Test
    public void aScanThatNoPageListensToIsNotPrependedToTheNextOne() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        CunWeexMainActivity first = WeexPages.open(main, PAGE);
        // a second page over the first one closes and takes the scan listener with it
        Robolectric.buildActivity(CunWeexMainActivity.class, first.getIntent()).setup().pause().stop().destroy();
        // This "1" plus ENTER reaches no listener; the next page must still see "69", not "169".
        scan(first, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER);

        CunWeexMainActivity next = WeexPages.open(main, PAGE);
        scan(next, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_ENTER);
        Map<String, Object> last = next.wxsdkInstance.getGlobalEvents().get(next.wxsdkInstance.getGlobalEvents().size() - 1);
        assertEquals("69", ((Map<?, ?>) last.get("params")).get("barcode"));
    }

    /**
     * Sends each key as a down then an up event, the way a scanner types; idle then runs queued
     * main-looper work so the event reaches the page before the caller reads it.
     */
    private static void scan(CunWeexMainActivity page, int... keys) {
        for (int key : keys) {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AppStart.idle();
    }

    @Test
    public void configuredPageGetsTheAccountWatermark() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        Map<String, String> values = new HashMap<>();
        // A JSON array of path fragments; PAGE's path contains /app/retail/, so this page
        // qualifies for the watermark.
        values.put("WaterMaskConfig", "[\"/app/retail/\"]");
        OrangeConfig.getInstance().onConfigPushed(ConfigCenterService.DEF_NAME_SPACE, "wm1", values);
        CunWeexMainActivity page = WeexPages.open(main, PAGE);
        ViewGroup container = (ViewGroup) page.wxsdkInstance.getContainerView();
        // The watermark view is expected to be the last child of the container, drawn above the
        // page content.
        View mask = container.getChildAt(container.getChildCount() - 1);
        assertTrue(mask.getBackground() instanceof WatermarkDrawable);
    }

    @Test
    public void wasterMaskViewComponentDrawsTheWatermark() {
        CunWeexMainActivity page = WeexPages.open(PAGE);
        // Creates the component by its registered tag name under the page's instance, with a null
        // parent and "_root" as parent ref.
        WXComponent component = WXComponentRegistry.createComponent("wastermaskview", page.wxsdkInstance, null,
                new BasicComponentData("mask1", "wastermaskview", "_root"));
        assertTrue(component.getHostView() instanceof WaterMaskView);
        // The host view is a ViewGroup whose inner cun_water_mask_view child carries the drawable.
        View drawn = ((ViewGroup) component.getHostView()).findViewById(R.id.cun_water_mask_view);
        assertTrue(drawn.getBackground() instanceof WatermarkDrawable);
    }
}
