/*
 * Opens the announcement detail page the way a link does and checks what it shows and sends. open
 * routes the URI from the application, checks that the resulting intent names AnnDetailActivity
 * and builds that page. answer writes the JSON the gateway returns for an API, and waitFor polls
 * until the controller holds a model. textViews lays any RecyclerView out at a fixed size so its
 * rows are bound before their TextViews are collected. The cases cover request fields, the cache
 * used when the network fails, attachment text, link taps, pull to refresh and missing or empty
 * ids.
 */
package com.prilatia.store.retail.android.cun.ann;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.synchysis.provider.SynchysisAttachmentItemProvider;
import com.prilatia.store.retail.android.cun.ann.widget.BetterLinkMovementMethod;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.XRecyclerView;
import com.prilatia.store.retail.framework.BundlePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mtopsdk.gateway.MtopGateway;

/**
 * The announcement page as a link opens it: tmypretail://annactivity/detail?annId=..., its detail
 * answered by the gateway stand-in from a data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnDetailTest {

    static final String DETAIL_API = "mtop.cun.wireless.cunpartner.notice.detail.get";
    /**
     * One text block with a link inside and one attachment. Other cases derive variants by
     * replacing parts of this string.
     */
    static final String DETAIL = "{\"id\":\"101\",\"title\":\"门店盘点通知\",\"publishTime\":\"2026-12-01 10:00\","
            + "\"multiTypeContent\":[{\"type\":\"TEXT\",\"value\":\"请于周五前完成盘点，详见 https://example.com/ann/101\"}],"
            + "\"attachments\":[{\"name\":\"盘点表.xlsx\",\"url\":\"https://example.com/files/101.xlsx\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Program start with consent given; the home page it opens is not needed here.
        AppStart.launchAndAnswerConsent(true);
        Shadows.shadowOf(AppStart.app()).clearNextStartedActivities();
        // The data folder and request log are static, so each test sets its own folder and starts
        // from an empty log. tearDown sets the folder back to null.
        MtopGateway.setDataFolder(folder.getRoot());
        MtopGateway.clearRequests();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void detailUriShowsTheAnnouncementTheGatewayHolds() throws Exception {
        answer(DETAIL_API, DETAIL);
        final AnnDetailActivity activity = open("tmypretail://annactivity/detail?annId=101");
        waitFor(() -> activity.annDetailViewController.annModel != null);

        // The annId from the URI is sent as noticeId, with API version "2.0".
        assertEquals("101", MtopGateway.lastRequest(DETAIL_API).data.getString("noticeId"));
        assertEquals("2.0", MtopGateway.lastRequest(DETAIL_API).v);
        String shown = String.join("|", texts(activity));
        assertTrue(shown, shown.contains("门店盘点通知"));
        assertTrue(shown, shown.contains("请于周五前完成盘点"));
        assertTrue(shown, shown.contains("盘点表.xlsx"));
    }

    @Test
    public void secondOpenIsServedFromTheCacheWhenTheNetworkFails() throws Exception {
        File answer = answer(DETAIL_API, DETAIL);
        final AnnDetailActivity first = open("tmypretail://annactivity/detail?annId=101");
        waitFor(() -> first.annDetailViewController.annModel != null);
        // With the file gone the gateway has no answer for this API, so the second open must rely
        // on what the first one cached.
        assertTrue(answer.delete());

        final AnnDetailActivity second = open("tmypretail://annactivity/detail?annId=101");
        // The cached copy arrives before the (now failing) network answer.
        assertNotNull(second.annDetailViewController.annModel);
        assertEquals("门店盘点通知", second.annDetailViewController.annModel.getTitle());
        // Two requests show the second open still asked the network, and the toast reports its
        // failure. The cached title must still be on screen after that.
        waitFor(() -> MtopGateway.requests(DETAIL_API).size() == 2 && ShadowToast.getLatestToast() != null);
        assertTrue(String.join("|", texts(second)).contains("门店盘点通知"));
    }

    @Test
    public void anAnnouncementWithAnIconIsStillServedFromTheCache() throws Exception {
        // Inserts an iconType object before the title key, so the cached copy must keep a nested
        // object as well as plain fields.
        File answer = answer(DETAIL_API, DETAIL.replace("\"title\"", "\"iconType\":{\"code\":\"hot\",\"desc\":\"x\"},\"title\""));
        final AnnDetailActivity first = open("tmypretail://annactivity/detail?annId=102");
        waitFor(() -> first.annDetailViewController.annModel != null);
        assertTrue(answer.delete());

        // Id 102 is cached by no other case. The copy cached on the first open, icon included,
        // is shown at once although the network now fails.
        AnnDetailActivity second = open("tmypretail://annactivity/detail?annId=102");
        assertNotNull("nothing was cached", second.annDetailViewController.annModel);
        assertEquals("hot", second.annDetailViewController.annModel.iconType.code);
    }

    @Test
    public void anAttachmentNameWithAngleBracketsIsShownAsWritten() throws Exception {
        // Only the attachment name changes, to one containing angle brackets; the rest of the
        // answer stays as in DETAIL.
        answer(DETAIL_API, DETAIL.replace("盘点表.xlsx", "盘点表<v2>.xlsx"));
        final AnnDetailActivity activity = open("tmypretail://annactivity/detail?annId=101");
        waitFor(() -> activity.annDetailViewController.annModel != null);
        TextView row = null;
        for (TextView textView : textViews(activity.findViewById(R.id.ann_detail), new ArrayList<>())) {
            // The attachment row is the TextView whose text begins with this prefix. If several
            // match, the last one found wins.
            if (textView.getText().toString().startsWith("附件")) {
                row = textView;
            }
        }
        assertNotNull("no attachment row", row);
        assertTrue(row.getText().toString(), row.getText().toString().contains("盘点表<v2>.xlsx"));
        Spanned text = (Spanned) row.getText();
        assertEquals(1, text.getSpans(0, text.length(), SynchysisAttachmentItemProvider.SynchysisAttachmentItemHolder.AttachmentClickSpan.class).length);
    }

    @Test
    public void tappingALinkInTheTextOpensItsUrl() throws Exception {
        answer(DETAIL_API, DETAIL);
        final AnnDetailActivity activity = open("tmypretail://annactivity/detail?annId=101");
        waitFor(() -> activity.annDetailViewController.annModel != null);
        TextView body = null;
        for (TextView textView : textViews(activity.findViewById(R.id.ann_detail), new ArrayList<>())) {
            // The linkified body is recognised by its movement method; the last matching TextView
            // is kept.
            if (textView.getMovementMethod() instanceof BetterLinkMovementMethod) {
                body = textView;
            }
        }
        assertNotNull("no linkified text row", body);
        BetterLinkMovementMethod.ClickableSpanWithText link = null;
        for (ClickableSpan span : ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class)) {
            // Wraps each span with the text it covers, so the span over the URL can be picked by
            // that text.
            BetterLinkMovementMethod.ClickableSpanWithText candidate = BetterLinkMovementMethod.ClickableSpanWithText.ofSpan(body, span);
            if (candidate.text().contains("example.com")) {
                link = candidate;
            }
        }
        assertNotNull("the url in the text is not a link", link);

        ((BetterLinkMovementMethod) body.getMovementMethod()).dispatchUrlClick(body, link);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("the link opened nothing", web);
        // The started page must carry the tapped URL in its "url" extra. The intent's URI form
        // serves as the failure message.
        assertEquals(web.toUri(0), "https://example.com/ann/101", web.getStringExtra("url"));
    }

    @Test
    public void pullingTheDetailDoesNotReloadIt() throws Exception {
        answer(DETAIL_API, DETAIL);
        final AnnDetailActivity activity = open("tmypretail://annactivity/detail?annId=101");
        waitFor(() -> activity.annDetailViewController.annModel != null);
        XRecyclerView list = activity.findViewById(R.id.ann_detail);
        // Lays the list out first, so its rows and refresh header exist before any touch arrives.
        texts(activity);

        // The drag goes down at y 100, then makes ten moves of 80 px every 10 ms to reach y 900 at
        // t+100, and lifts at y 900 at t+200. That is an 800 px pull straight down at x 500.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 500, 100 + 80 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, 900, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The page turns pull to refresh off, so the header stays shut and nothing is re-sent.
        assertEquals(0, list.getRefreshHeader().getVisibleHeight());
        // Only the request from the first open exists; a refresh would have sent a second.
        assertEquals(1, MtopGateway.requests(DETAIL_API).size());
    }

    @Test
    public void anEmptyAnnIdSendsNoRequest() {
        // An annId that is present but empty still opens the page, yet it sends nothing and leaves
        // the model null.
        AnnDetailActivity activity = open("tmypretail://annactivity/detail?annId=");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MtopGateway.requests(DETAIL_API).isEmpty());
        assertNull(activity.annDetailViewController.annModel);
    }

    @Test
    public void aLinkWithoutParametersClosesThePage() {
        // With no query at all, the page is already finishing with a toast by the end of setup(),
        // so no wait is needed.
        AnnDetailActivity activity = open("tmypretail://annactivity/detail");
        assertTrue(activity.isFinishing());
        assertEquals("公告消息异常", ShadowToast.getTextOfLatestToast());
        assertTrue(MtopGateway.requests(DETAIL_API).isEmpty());
    }

    static AnnDetailActivity open(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        BundlePlatform.route(app, uri);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the link opened nothing: " + uri, intent);
        assertEquals(AnnDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the page through create, start and resume before it is returned. The cache
        // cases rely on the model being present by then.
        return Robolectric.buildActivity(AnnDetailActivity.class, intent).setup().get();
    }

    File answer(String api, String json) throws Exception {
        File file = new File(folder.getRoot(), api + ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Ten seconds at most, idling and sleeping 10 ms on each pass. The final assertion reports
        // a timeout as "not within 10 s".
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and returns without the final assertion.
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("not within 10 s", condition.getAsBoolean());
    }

    /** Lays the list out so its rows are bound, then collects the text of every row. */
    static List<String> texts(AnnDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ann_detail);
        List<String> result = new ArrayList<>();
        for (TextView textView : textViews(list, new ArrayList<>())) {
            result.add(String.valueOf(textView.getText()));
        }
        return result;
    }

    static List<TextView> textViews(View view, List<TextView> into) {
        // A RecyclerView creates and binds row views only when laid out, so it is measured and
        // laid out at 1080 by 4000 before its children are read. Rows that would start below 4000
        // px are not collected.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        }
        // Testing for TextView first means a TextView is taken as a leaf. Any other ViewGroup is
        // walked in child order, appending to the same list.
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
