/*
 * Robolectric tests of the dynamic component pipeline. ComponentEngine parses a JSON list into
 * component wrappers, RecycleViewAdapter renders them as rows of an XRecyclerView, and item
 * handlers build the image and banner views inside each component. Further tests check that a
 * pooled native view ends up in one component only, that a banner without targets still pages, and
 * that pulling the list starts a refresh. Lists are measured and laid out by hand at 1080 by 4000
 * pixels. The main looper is advanced explicitly for timed work such as banner scrolling and the
 * header animations.
 */
package com.prilatia.store.retail.android.cun.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.cun.uikit.autoscrollviewpager.AutoScrollViewPager;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicNativeViewPool;
import com.prilatia.store.retail.android.cun.uikit.dynamic.RecycleViewAdapter;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.handler.ImageItemHandler;
import com.prilatia.store.retail.android.cun.uikit.dynamic.view.DynamicNativeView;
import com.prilatia.store.retail.android.cun.uikit.dynamic.view.IDynamicNativeViewHolder;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.XRecyclerView;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header.BaseRefreshHeader;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A server-driven component list parsed by ComponentEngine and shown by RecycleViewAdapter in an
 * XRecyclerView, the way the announcement page uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitComponentEngineTest {

    /**
     * Style values are fractions: the component height is a share of the list width, and each
     * item's x, y, width and height are shares of the component. Only the first entry is expected
     * to be built.
     */
    static final String LIST = "["
            // a legacy component: one image, one item type nobody handles, one banner
            + "{\"templateType\":\"9\",\"title\":\"首页\",\"style\":{\"height\":0.5},\"items\":["
            + "{\"type\":\"image\",\"style\":{\"x\":0,\"y\":0,\"width\":0.5,\"height\":0.5},"
            + "\"content\":{\"image\":\"resname://dynamic_image_holder\",\"targetUrl\":\"tmypretail://webview?url=a\"}},"
            + "{\"type\":\"video\",\"style\":{\"x\":0.5,\"y\":0,\"width\":0.5,\"height\":0.5},\"content\":{}},"
            + "{\"type\":\"banner\",\"style\":{\"x\":0,\"y\":0.5,\"width\":1,\"height\":0.5},"
            + "\"content\":{\"image\":[\"resname://dynamic_image_holder\",\"resname://dynamic_image_holder\"],\"targetUrl\":[\"a\",\"b\"]}}]},"
            // a component type nobody registered, and a legacy one without its style
            + "{\"templateType\":\"77\",\"items\":[]},"
            + "{\"templateType\":\"9\",\"items\":[]}"
            + "]";

    @Before
    public void setUp() {
        // Program start with consent given; the home page it opens is not needed here.
        AppStart.launchAndAnswerConsent(true);
        // Clears the home start triggered by consent, so it does not stay in the started-activity
        // queue during the tests.
        Shadows.shadowOf(AppStart.app()).clearNextStartedActivities();
    }

    @Test
    public void unknownComponentAndItemTypesAreLeftOutOfTheRenderedList() throws Exception {
        Pair<ArrayList<ComponentDataWrapper>, List<String>> built = ComponentEngine.buildComponents(new JSONArray(LIST), "home");
        // Only the styled legacy component survives; skipping the others is not an error.
        assertEquals(1, built.first.size());
        assertTrue(built.second.isEmpty());
        // Each wrapper keeps the scene string that was passed to buildComponents.
        assertEquals("home", built.first.get(0).getScene());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RecycleViewAdapter adapter = new RecycleViewAdapter(activity, list);
        adapter.setData(built.first);
        // The hand layout gives the list its 1080 px width, which the component height is computed
        // from, and makes the RecyclerView create its visible rows.
        layout(list);

        // Row 0 is the refresh header XRecyclerView adds; the component is row 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0) instanceof BaseRefreshHeader);
        FrameLayout component = (FrameLayout) list.getChildAt(1);
        // image + banner; the "video" item has no handler and gets no view
        assertEquals(2, component.getChildCount());
        ImageView image = (ImageView) component.getChildAt(0);
        // The image's tag carries its click target; event.first is the targetUrl from the JSON.
        assertEquals("tmypretail://webview?url=a", ((ImageItemHandler.Param) image.getTag()).event.first);
        // 1080 px wide at half the width gives a height of 540, the image takes half of that
        assertEquals(540, component.getLayoutParams().height);
        assertEquals(270, image.getLayoutParams().height);

        // The banner is the second child because the views follow the item order, with the video
        // item leaving no view.
        BannerView banner = (BannerView) component.getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AutoScrollViewPager pager = findPager(banner);
        // Advancing the looper by one auto-scroll interval plus 100 ms moves the pager forward by
        // exactly one page.
        int before = pager.getCurrentItem();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoScrollViewPager.DEFAULT_INTERVAL + 100));
        assertEquals(before + 1, pager.getCurrentItem());
    }

    /** A native view that a host app registers for a template url. */
    public static class NativeText implements IDynamicNativeViewHolder<TextView> {
        @Override
        public TextView onCreateView(Context context) {
            return new TextView(context);
        }

        @Override
        public void onBindData(TextView view, Context context, NewDynamicComponentData data) {
            view.setText(data.template.url);
        }
    }

    @Test
    public void aPooledNativeViewGoesToOneComponentOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicNativeViewPool.getInstance().registerNativeDynamicView("native://text", NativeText.class);
        DynamicNativeView first = new DynamicNativeView(activity);
        DynamicNativeView second = new DynamicNativeView(activity);
        DynamicNativeView third = new DynamicNativeView(activity);

        // first renders the registered template and then switches to an unregistered one, which
        // returns its TextView to the pool. second then takes that view and third needs a new one;
        // if one pooled view were handed to both, it could sit in only one parent and one of them
        // would end up empty.
        first.renderView(nativeData("native://text"));
        // another template for the first component puts its view in the pool
        first.renderView(nativeData("native://other"));
        second.renderView(nativeData("native://text"));
        third.renderView(nativeData("native://text"));

        assertEquals(1, second.getChildCount());
        assertEquals(1, third.getChildCount());
    }

    /**
     * Only the template URL is set, since that is all NativeText and the pool lookup read.
     */
    private static NewDynamicComponentData nativeData(String url) {
        NewDynamicComponentData data = new NewDynamicComponentData();
        data.template = new NewDynamicComponentData.Template();
        data.template.url = url;
        return data;
    }

    @Test
    public void aBannerWithoutTargetsStillShowsItsImages() throws Exception {
        // The same shape as the banner in LIST, but its content has no targetUrl array.
        String list = "[{\"templateType\":\"9\",\"style\":{\"height\":0.5},\"items\":[{\"type\":\"banner\","
                + "\"style\":{\"x\":0,\"y\":0,\"width\":1,\"height\":0.5},"
                + "\"content\":{\"image\":[\"resname://dynamic_image_holder\",\"resname://dynamic_image_holder\"]}}]}]";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView view = new XRecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(view);
        new RecycleViewAdapter(activity, view).setData(ComponentEngine.buildComponents(new JSONArray(list), "home").first);
        layout(view);

        // Images without click targets are still paged through.
        BannerView banner = (BannerView) ((FrameLayout) view.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(findPager(banner).getAdapter().getCount() > 0);
    }

    @Test
    public void pullingTheListPastItsHeaderAsksForARefresh() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RecycleViewAdapter adapter = new RecycleViewAdapter(activity, list);
        adapter.setData(ComponentEngine.buildComponents(new JSONArray(LIST), "home").first);
        // A one-element array, so the anonymous listener can increment a counter that the test
        // then reads.
        final int[] refreshes = new int[1];
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        layout(list);

        // A short pull only opens the header; a long one past its height starts a refresh.
        pull(list, 60);
        assertEquals(0, refreshes[0]);
        pull(list, 900);
        assertEquals(1, refreshes[0]);
        // The header stays in the refreshing state until refreshComplete is called.
        assertEquals(BaseRefreshHeader.STATE_REFRESHING, list.getRefreshHeader().getState());

        list.refreshComplete();
        // Two seconds covers the header's closing animation, after which it is back to normal with
        // zero visible height.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BaseRefreshHeader.STATE_NORMAL, list.getRefreshHeader().getState());
        assertEquals(0, list.getRefreshHeader().getVisibleHeight());
    }

    /**
     * Presses at y=100, moves ten times by a tenth of the distance each, and releases at 100 +
     * distance, 200 ms after the press; for 900 the moves go 190, 280 and so on up to 1000. The
     * 400 ms idle lets the header settle or start its refresh.
     */
    private static void pull(XRecyclerView list, int distance) {
        // On the right half, where the component has no clickable item, in ten steps.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 100, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 1000, 100 + distance * i / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 1000, 100 + distance, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Exact 1080 by 4000 specs; the 540 and 270 heights checked above follow from this width.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Looks only at the banner's direct children; a pager nested deeper would not be found.
     */
    private static AutoScrollViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof AutoScrollViewPager) {
                return (AutoScrollViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pager in the banner");
    }
}
