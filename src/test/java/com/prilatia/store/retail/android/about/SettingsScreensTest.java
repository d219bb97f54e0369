/*
 * Robolectric tests of the settings, about and security screens reached from the home page after a
 * test login. Each test logs in with its own account, and setUp gives the gateway a fresh
 * temporary data folder. Pages are opened by routing a URI from the home activity and then picked
 * up with AppStart.next. Clicks that start pages are checked through the next started intent's
 * class name and extras.
 */
package com.prilatia.store.retail.android.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.gesture.GuardHelper;
import com.prilatia.store.retail.android.gesture.SecurityGesturePwdActivity;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.SecurityService;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The home activity opened by login; set in loggedIn and used as the context for routing, so
     * loggedIn must run before open.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));
    }

    @After
    public void tearDown() {
        // Resets the gateway's data folder so that later tests do not read from this test's
        // temporary folder, which is deleted after the test.
        MtopGateway.setDataFolder(null);
    }

    /**
     * Routes the URI from main, runs the looper so the start actually happens, and then takes the
     * started activity of the expected class.
     */
    private <T extends android.app.Activity> T open(String uri, Class<T> page) {
        BundlePlatform.route(main, uri);
        AppStart.idle();
        return AppStart.next(page);
    }

    /**
     * Takes the next started intent and joins its class name with its extras, so one string lets a
     * test check both the target page (startsWith) and a value passed along (contains).
     */
    private String nextStarted() {
        Intent intent = shadowOf(AppStart.app()).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getExtras();
    }

    /**
     * Logs in, keeps the home activity that login opens, and clears the start queue so nextStarted
     * only sees starts that happen later.
     */
    private void loggedIn(String account) {
        LoginTestSupport.loginWithRole(account, 0);
        main = AppStart.next(MainActivity.class);
        shadowOf(AppStart.app()).clearNextStartedActivities();
    }

    @Test
    public void settingsEntriesOpenTheirPages() {
        loggedIn("set_a");
        SettingsActivity settings = open("tmypretail://user/setting", SettingsActivity.class);

        settings.findViewById(R.id.lockScreenLayout).performClick();
        // startsWith works because nextStarted puts the class name first, ahead of the extras.
        assertTrue(nextStarted().startsWith(SecuritySettingActivity.class.getName()));
        settings.findViewById(R.id.aboutLayout).performClick();
        assertTrue(nextStarted().startsWith(AboutActivity.class.getName()));
        settings.findViewById(R.id.updateLayout).performClick();
        AppStart.idle();
        // Checking for updates must not close the settings page.
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.logoutLayout).performClick();
        AppStart.idle();
        // logout_dialog is the tag the settings page gives its CommonDialog; its positive button
        // performs the logout.
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout_dialog");
        dialog.getDialog().findViewById(R.id.tvPositive).performClick();
        AppStart.idle();
        assertFalse(Login.checkSessionValid());
    }

    @Test
    public void logoutDialogIsNotRestoredEmptyAfterARotation() {
        loggedIn("set_e");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.logoutLayout).performClick();
        AppStart.idle();
        // The restored CommonDialog has lost its texts and listener, so it closes itself; no
        // dialog is left afterwards.
        settings.recreate();
        AppStart.idle();
        // The session stays valid because recreating the screen must never count as confirming the
        // logout.
        assertNull(settings.get().getSupportFragmentManager().findFragmentByTag("logout_dialog"));
        assertTrue(Login.checkSessionValid());
    }

    @Test
    public void aboutShowsVersionAndOpensPolicies() {
        loggedIn("set_b");
        AboutActivity about = open("tmypretail://profile/about", AboutActivity.class);

        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().startsWith("当前版本："));
        about.findViewById(R.id.privacyLayout).performClick();
        // The privacy and agreement entries open the same default policy pages as the consent
        // dialog's links; the address is found in the intent extras.
        assertTrue(nextStarted().contains("https://terms.store.example/legal/privacy_policy.html"));
        about.findViewById(R.id.agreementLayout).performClick();
        assertTrue(nextStarted().contains("product_protocol.html"));
        about.findViewById(R.id.sdkInfoLayout).performClick();
        assertTrue(nextStarted().contains("sdk_description.html"));
        about.findViewById(R.id.permissionExplainLayout).performClick();
        assertTrue(nextStarted().contains("permission_description.html"));
    }

    @Test
    public void changeGestureAsksForTheOldOne() {
        loggedIn("set_c");
        SecuritySettingActivity security = open("tmypretail://lockScreen/setting", SecuritySettingActivity.class);

        security.findViewById(R.id.changeGestureLayout).performClick();
        SecurityGesturePwdActivity lock = AppStart.next(SecurityGesturePwdActivity.class);
        assertEquals(lock.getString(R.string.cun_lockscreen_old_pin),
                ((TextView) lock.findViewById(R.id.tvGestureTitle)).getText().toString());
        // The first drawing answers the prompt for the old gesture; the next two set the new
        // gesture and confirm it, after which the lock page finishes.
        LoginTestSupport.draw(lock, 0, 1, 2, 5);
        LoginTestSupport.draw(lock, 8, 7, 6, 3);
        LoginTestSupport.draw(lock, 8, 7, 6, 3);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintSwitchOnAndOff() {
        Context app = AppStart.app();
        // Fingerprint hardware with one enrolled finger and a secure keyguard are set up before
        // login, so the security screen finds them when it opens and shows the fingerprint row.
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        ((ShadowKeyguardManager) Shadow.extract(app.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(true);
        loggedIn("set_d");
        SecurityService store = BundlePlatform.getService(SecurityService.class);
        // The switch state is stored per user under this key, as the strings true and false.
        String key = "finger_print_switch_" + GuardHelper.getUserIdentifier();

        SecuritySettingActivity security = open("tmypretail://lockScreen/setting", SecuritySettingActivity.class);
        assertEquals(View.VISIBLE, security.findViewById(R.id.fingerLayout).getVisibility());
        SwitchCompat sw = security.findViewById(R.id.fingerSwitch);
        assertFalse(sw.isChecked());

        // Switching on asks for a fingerprint, and only the shadow's success callback stores true
        // and checks the switch.
        sw.performClick();
        fingerprint.authenticationSucceeds();
        AppStart.idle();
        assertEquals("true", store.getString(key));
        assertTrue(sw.isChecked());

        // Switching off asks for the gesture instead; drawing it stores false and unchecks the
        // switch.
        sw.performClick();
        SecurityGesturePwdActivity lock = AppStart.next(SecurityGesturePwdActivity.class);
        LoginTestSupport.draw(lock, 0, 1, 2, 5);
        assertEquals("false", store.getString(key));
        assertFalse(sw.isChecked());
    }
}
