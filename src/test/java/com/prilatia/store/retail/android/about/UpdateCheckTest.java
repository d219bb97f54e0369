/*
 * Tests the update check end to end. Each test writes the answer the gateway returns for
 * UPDATE_API into the data folder, and then brings the app to the home page, logged out or through
 * login. It triggers a check by route URI, by the settings row, or by waiting for the automatic
 * one. It then inspects the requests the gateway received, the alert dialogs shown and the toasts.
 * The waits alternate idling the main looper with short sleeps, so work finishing elsewhere and
 * the main-thread tasks it posts both get to run.
 */
package com.prilatia.store.retail.android.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.UpdateDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mtopsdk.gateway.MtopGateway;

/**
 * Update checks against the update service API served by the gateway stand-in's data folder:
 * a newer version shows the app's notice on the current page; no newer version is told by a toast
 * for a check the user asked for only; an answer that is not JSON shows no notice.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * answer writes UPDATE_API + ".json" into the folder, and requests are looked up under the
     * same name.
     */
    static final String UPDATE_API = "mtop.alibaba.emas.publish.update.get";
    /**
     * The toast for "no newer version". Tests look it up by its exact text.
     */
    static final String LATEST = "您使用的版本已是最新的了哦";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The answers a login needs, so the logged-in cases can sign in through the app's pages.
        LoginTestSupport.gateway(folder.getRoot());
        // A new process has no login in progress; this JVM may keep the flag of an earlier test.
        com.taobao.login4android.constants.LoginStatus.resetLoginFlag();
        // The request log is static and would keep earlier tests' entries, so counts and
        // lastRequest lookups start from empty here.
        MtopGateway.clearRequests();
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds in all. The condition is tested before each idle and 20 ms sleep, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AppStart.idle();
            Thread.sleep(20);
        }
    }

    /** Until the check has run; its answer is then handled on the main thread. */
    static void awaitCheck() throws InterruptedException {
        // isChecking is also false before any check has started. Callers therefore first wait for
        // the request to reach the gateway, as checkByUri does.
        waitUntil("check done", () -> !UpdateDataSource.getInstance().isChecking());
        AppStart.idle();
    }

    private void answer(String text) throws Exception {
        Files.write(new File(folder.getRoot(), UPDATE_API + ".json").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String newer(String version) {
        // The info value carries an escaped \n. The JSON parser turns it into the real line break
        // that the dialog message is compared against.
        return "{\"hasUpdate\":true,\"updateInfo\":{\"main\":{\"version\":\"" + version
                + "\",\"info\":\"1. 修复已知问题\\n2. 优化扫码入库\",\"url\":\"https://download.example/retail.apk\",\"size\":1024}}}";
    }

    /** Home page after consent, once the update job has set the SDK up. */
    private MainActivity home() throws Exception {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        // UpdateManager is a singleton, and an earlier test in this JVM may have left a config for
        // another application. The wait therefore compares the application itself.
        waitUntil("update init", () -> UpdateManager.getInstance().getConfig() != null
                && UpdateManager.getInstance().getConfig().application == AppStart.app());
        // Clears dialogs shown during start, so getLatestAlertDialog later returns only what the
        // check showed, or null.
        ShadowDialog.reset();
        return main;
    }

    /** The check the URI starts, until its answer has been handled. */
    private void checkByUri(MainActivity main) throws Exception {
        // Counting before the route lets the wait tell this check's request apart from the
        // automatic one and from earlier ones.
        int before = MtopGateway.requests(UPDATE_API).size();
        BundlePlatform.route(main, "tmypretail://profile/checkUpdate");
        waitUntil("update request", () -> MtopGateway.requests(UPDATE_API).size() > before);
        awaitCheck();
    }

    @Test
    public void manualCheckWithNewerVersionShowsTheNotice() throws Exception {
        answer(newer("9.1.0"));
        MainActivity main = home();
        checkByUri(main);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 9.1.0", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("1. 修复已知问题\n2. 优化扫码入库", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // the automatic check after the home page may reach the gateway before or after this one
        boolean manual = false;
        for (MtopGateway.Received request : MtopGateway.requests(UPDATE_API)) {
            // Each request carries "manual" as a string, and "true" marks the one the URI started.
            manual |= "true".equals(request.data.getString("manual"));
        }
        assertTrue(manual);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noNewerVersionIsToldForAManualCheckOnly() throws Exception {
        answer("{\"hasUpdate\":false}");
        MainActivity main = loggedInHome("upd_none");
        waitUntil("automatic check", () -> MtopGateway.requests(UPDATE_API).stream()
                .anyMatch(r -> "false".equals(r.data.getString("manual"))));
        awaitCheck();
        // An automatic check that finds no newer version must stay silent.
        assertFalse(ShadowToast.showedToast(LATEST));

        // the installed version is no newer version either
        answer(newer("1.0.0"));
        checkByUri(main);
        assertTrue(ShadowToast.showedToast(LATEST));
        // With 1.0.0 answered, the manual check shows the toast and no notice titled with that
        // version.
        assertFalse(noticeShown("1.0.0"));
    }

    @Test
    public void malformedAnswerShowsNothing() throws Exception {
        answer("<html>gateway error</html>");
        MainActivity main = home();
        checkByUri(main);
        // home() reset the dialog history, so null here means the non-JSON answer produced no
        // dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The app keeps working: a later good answer is offered.
        answer(newer("9.2.0"));
        checkByUri(main);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Login, PIN and role through the app's pages; then the home page the role opens. */
    private MainActivity loggedInHome(String account) throws Exception {
        LoginTestSupport.startAndLogin(account);
        // The PIN page follows the profile answer; wait for its start before drawing.
        LoginTestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        // The role is chosen only once the PIN page has been started. The home page's start is
        // then awaited the same way.
        LoginTestSupport.chooseRole(LoginTestSupport.setPinThenRolePage(0, 1, 2, 5), 0);
        LoginTestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        MainActivity main = AppStart.next(MainActivity.class);
        // The lock page the home page may ask for is not part of these checks.
        org.robolectric.Shadows.shadowOf(AppStart.app()).clearNextStartedActivities();
        // Same wait as in home(): the config must belong to this application before any check is
        // expected.
        waitUntil("update init", () -> UpdateManager.getInstance().getConfig() != null
                && UpdateManager.getInstance().getConfig().application == AppStart.app());
        return main;
    }

    @Test
    public void automaticCheckAfterLoginShowsTheNotice() throws Exception {
        answer(newer("9.3.0"));
        ShadowDialog.reset();
        loggedInHome("upd_auto");
        // The home page asks for a background check five seconds after the role is in place.
        waitUntil("automatic check", () -> MtopGateway.lastRequest(UPDATE_API) != null);
        awaitCheck();
        // A check that no user action started carries manual "false".
        assertEquals("false", MtopGateway.lastRequest(UPDATE_API).data.getString("manual"));
        awaitNotice("9.3.0");
    }

    /** The login's progress dialog may come and go around the notice, so any shown dialog counts. */
    private static boolean noticeShown(String version) {
        // Titles are compared as the prefix plus the version. String.valueOf turns a missing title
        // into "null" instead of failing.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && ("发现新版本 " + version).equals(
                    String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) shown).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    private static void awaitNotice(String version) throws InterruptedException {
        // Fails at waitUntil's fifteen-second limit, with the version named in the message.
        waitUntil("update notice " + version, () -> noticeShown(version));
    }

    @Test
    public void settingsCheckNowShowsTheNotice() throws Exception {
        answer(newer("9.4.0"));
        MainActivity main = loggedInHome("upd_manual");
        BundlePlatform.route(main, "tmypretail://user/setting");
        SettingsActivity settings = AppStart.next(SettingsActivity.class);
        // Clears dialogs shown while logging in and opening settings, before the tap.
        ShadowDialog.reset();
        settings.findViewById(R.id.updateLayout).performClick();
        // Waiting for a request flagged "true" ties the check to this tap rather than to the
        // automatic check.
        waitUntil("manual check", () -> MtopGateway.requests(UPDATE_API).stream()
                .anyMatch(r -> "true".equals(r.data.getString("manual"))));
        awaitCheck();
        awaitNotice("9.4.0");
    }
}
