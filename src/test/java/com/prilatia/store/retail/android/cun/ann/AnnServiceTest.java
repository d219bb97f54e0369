/*
 * Checks the announcement service's list and summary calls end to end. Each test writes the JSON
 * answer for one API name into a temporary folder the gateway reads, calls the service with a
 * recording callback, waits until enough callbacks have arrived, and then checks both the parsed
 * model and the request the gateway logged. setUp launches with consent, drops the activities the
 * launch queued, points the gateway at the folder and empties its request log, so lastRequest only
 * sees this test's calls.
 */
package com.prilatia.store.retail.android.cun.ann;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.cun.ann.callback.AnnServiceResultCallback;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnListResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnSummaryResultModel;
import com.prilatia.store.retail.framework.BundlePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.gateway.MtopGateway;

/**
 * AnnService as the program registers it, with the API names the start-up sets
 * (BusinessAnnActivator.initMtopAPI from OtherInitJob).
 */
@RunWith(RobolectricTestRunner.class)
public class AnnServiceTest {

    /**
     * These names must match the "<api>.json" files that answer() writes, or the gateway finds no
     * answer for the call.
     */
    static final String LIST_API = "mtop.cuntao.wireless.cunpartnernotice.list";
    static final String SUMMARY_API = "mtop.cuntao.wireless.cunpartner.notice.lastestwithcnt.query";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AnnService annService;

    @Before
    public void setUp() {
        // Program start with consent given; the home page it opens is not needed here.
        AppStart.launchAndAnswerConsent(true);
        Shadows.shadowOf(AppStart.app()).clearNextStartedActivities();
        // Each test gets a fresh folder from the rule, so no answer file carries over from another
        // test.
        MtopGateway.setDataFolder(folder.getRoot());
        // Without this, lastRequest could return a request that an earlier test made to the same
        // API.
        MtopGateway.clearRequests();
        annService = BundlePlatform.getService(AnnService.class);
    }

    @After
    public void tearDown() {
        // The rule deletes the folder after the test, so the gateway is unset here rather than
        // left pointing at a removed path.
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void listCallReturnsThePageTheGatewayHoldsAndCachesIt() throws Exception {
        // The total comes as the string "2" and must be parsed to the int 2 checked below.
        answer(LIST_API, "{\"total\":\"2\",\"items\":[{\"id\":\"1\",\"title\":\"停电通知\"},{\"id\":\"2\",\"title\":\"新品上架\"}]}");
        Results<GetAnnListResultModel> network = new Results<>();
        // The first argument false skips the cache, so exactly one callback, the network page, is
        // expected.
        annService.getAnnList(false, 1, 10, "NOTICE", network);
        AnnDetailTest.waitFor(() -> network.done(1));

        GetAnnListResultModel page = network.successes.get(0);
        // sourceType 2 marks a page from the network; the cached page below carries 1.
        assertEquals(2, page.sourceType);
        assertEquals(2, page.getTotalSize());
        assertEquals("停电通知", page.getAnnModels().get(0).getTitle());
        assertEquals("新品上架", page.getAnnModels().get(1).getTitle());
        MtopGateway.Received request = MtopGateway.lastRequest(LIST_API);
        // The service sends version "3.0", and page, pageSize and type all as strings, e.g. page 1
        // becomes "1".
        assertEquals("3.0", request.v);
        assertEquals("1", request.data.getString("page"));
        assertEquals("10", request.data.getString("pageSize"));
        assertEquals("NOTICE", request.data.getString("type"));

        // With the cache asked for, the saved page comes first, then the network's.
        Results<GetAnnListResultModel> cached = new Results<>();
        // The same page, size and type as the first call, so the page that call saved is found;
        // done(2) waits for both the cached answer and the network answer.
        annService.getAnnList(true, 1, 10, "NOTICE", cached);
        AnnDetailTest.waitFor(() -> cached.done(2));
        assertEquals(1, cached.successes.get(0).sourceType);
        assertEquals("停电通知", cached.successes.get(0).getAnnModels().get(0).getTitle());
        assertEquals(2, cached.successes.get(1).sourceType);
    }

    @Test
    public void aPageWithoutTheRowsItsTotalPromisesIsAFailure() throws Exception {
        // A total of 5 with no items is answered with a failure carrying "数据为空", not with an empty
        // page.
        answer(LIST_API, "{\"total\":\"5\",\"items\":[]}");
        Results<GetAnnListResultModel> results = new Results<>();
        // This overload takes no page size; the assertion below shows that it sends
        // AnnConstants.COMMON_PAGE_SIZE.
        annService.getAnnList(false, 2, results);
        AnnDetailTest.waitFor(() -> results.done(1));
        assertEquals("数据为空", results.failures.get(0));
        assertEquals(String.valueOf(AnnConstants.COMMON_PAGE_SIZE), MtopGateway.lastRequest(LIST_API).data.getString("pageSize"));
    }

    @Test
    public void summaryCallReturnsTheLatestAnnouncementAndUnreadCount() throws Exception {
        // The unread count comes as the string "3" and is checked below as the int 3.
        answer(SUMMARY_API, "{\"unreadCnt\":\"3\",\"items\":[{\"id\":\"9\",\"title\":\"年终盘点安排\",\"publishTime\":\"2026-12-01 10:00:00\"}]}");
        Results<GetAnnSummaryResultModel> results = new Results<>();
        annService.getAnnSummary(false, results);
        AnnDetailTest.waitFor(() -> results.done(1));

        // The failure list is the assertion message, so any failure text shows up in the report.
        assertTrue(String.valueOf(results.failures), results.failures.isEmpty());
        GetAnnSummaryResultModel summary = results.successes.get(0);
        assertEquals("年终盘点安排", summary.getMessageItem().content);
        assertEquals(3, summary.getMessageItem().unReadCnt);
        // msgTypeTitle is absent from the JSON, so the service fills it in itself.
        assertEquals("公告", summary.getMessageItem().msgTypeTitle);
        assertNotNull(MtopGateway.lastRequest(SUMMARY_API));
    }

    @Test
    public void aListWithoutDataFileReportsTheGatewayError() {
        Results<GetAnnListResultModel> results = new Results<>();
        // No answer() call precedes this, so no file exists for LIST_API; only a non-null failure
        // message is required.
        annService.getAnnList(false, 1, results);
        AnnDetailTest.waitFor(() -> results.done(1));
        assertTrue(results.successes.isEmpty());
        assertNotNull(results.failures.get(0));
    }

    /**
     * Written as UTF-8 so the Chinese titles read back intact; the returned File is not used by
     * the tests shown.
     */
    File answer(String api, String json) throws Exception {
        File file = new File(folder.getRoot(), api + ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Records every callback in arrival order; done counts successes and failures together, so a
     * wait ends on either outcome.
     */
    static class Results<T> implements AnnServiceResultCallback<T> {
        final List<T> successes = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        @Override
        public void onAnnServiceSuccess(T t) {
            successes.add(t);
        }

        @Override
        public void onAnnServiceFailure(String message) {
            failures.add(message);
        }

        boolean done(int count) {
            return successes.size() + failures.size() >= count;
        }
    }
}
