/*
 * Checks routing through BundlePlatform after a normal start. A URI in the route table opens its
 * page, an unknown URI fails with 404 and starts nothing, and getService hands back one shared
 * implementation for an interface. routeResult turns the completion callbacks into a number the
 * tests can compare.
 */
package com.prilatia.store.retail.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.prilatia.store.retail.framework.service.ConfigCenterServiceImpl;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private int routeResult(MainActivity from, String uri) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final local. The value is read as soon as route returns, so a callback that
        // runs later is not seen and 0 is returned.
        final int[] code = {0};
        BundlePlatform.route(from, uri, new OnCompleteListener() {
            @Override
            public void onSuccess(@NonNull UriRequest request) {
                // 200 is this test's own marker for success. onError stores the router's result
                // code instead, such as 404 for an unmatched URI.
                code[0] = 200;
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
                code[0] = resultCode;
            }
        });
        return code[0];
    }

    @Test
    public void tableUriOpensItsPage() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        assertEquals(200, routeResult(main, "tmypretail://profile/about"));
        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("com.prilatia.store.retail.android.about.AboutActivity", started.getComponent().getClassName());
    }

    @Test
    public void unknownUriFailsWithNotFound() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        assertEquals(404, routeResult(main, "tmypretail://debug/main"));
        assertTrue(shadowOf(AppStart.app()).getNextStartedActivity() == null);
    }

    @Test
    public void serviceIsFetchedByItsInterfaceAsOneInstance() {
        AppStart.startToNextPage(MainActivity.class);
        ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
        assertTrue(service instanceof ConfigCenterServiceImpl);
        assertSame(service, BundlePlatform.getService(ConfigCenterService.class));
    }
}
