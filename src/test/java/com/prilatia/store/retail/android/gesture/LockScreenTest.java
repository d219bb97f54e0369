package com.prilatia.store.retail.android.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.taobao.login4android.Login;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class Unlocks {
        public final List<Boolean> results = new ArrayList<>();

        @Subscribe
        public void onUnlock(UnlockMessage message) {
            results.add(message.success);
        }
    }

    private final Unlocks unlocks = new Unlocks();

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));
        BundlePlatform.registerMessage(unlocks);
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterMessage(unlocks);
        MtopGateway.setDataFolder(null);
    }

    /** Logged in with PIN 0-1-2-5 and a role; returns the main page's controller. */
    private ActivityController<MainActivity> loggedInMain(String account) {
        Intent main = LoginTestSupport.loginWithRole(account, 0);
        shadowOf(AppStart.app()).clearNextStartedActivities();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        AppStart.idle();
        return controller;
    }

    /** A later start of the main page (not from the role page) asks for the PIN. */
    private SecurityGesturePwdActivity reopenMainAndGetLock() {
        Intent intent = new Intent(AppStart.app(), MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppStart.idle();
        return AppStart.next(SecurityGesturePwdActivity.class);
    }

    @Test
    public void setPinThenUnlockWithIt() {
        loggedInMain("lock_a");
        assertEquals("0125", SecurityLock.getSecurityLockPin());

        SecurityGesturePwdActivity lock = reopenMainAndGetLock();
        LoginTestSupport.draw(lock, 0, 1, 2, 5);

        assertTrue(lock.isFinishing());
        assertEquals(Boolean.TRUE, unlocks.results.get(unlocks.results.size() - 1));
        assertTrue(Login.checkSessionValid());
    }

    @Test
    public void wrongGesturesCountDownToLogout() {
        loggedInMain("lock_b");
        SecurityGesturePwdActivity lock = reopenMainAndGetLock();
        int tries = SecurityLock.getLeftTryCount();

        LoginTestSupport.draw(lock, 6, 7, 8, 5);
        TextView title = lock.findViewById(R.id.tvGestureTitle);
        assertEquals(lock.getString(R.string.cun_lockscreen_pin_error, tries - 1), title.getText().toString());
        assertFalse(lock.isFinishing());
        for (int i = 1; i < tries; i++) {
            LoginTestSupport.draw(lock, 6, 7, 8, 5);
        }

        assertTrue(lock.isFinishing());
        assertFalse(Login.checkSessionValid());
        assertTrue(SecurityLock.getSecurityLockPin() == null || SecurityLock.getSecurityLockPin().isEmpty());
    }

    @Test
    public void settingPinNeedsTheSameGestureTwice() {
        LoginTestSupport.startAndLogin("lock_c");
        SecurityGesturePwdActivity lock = AppStart.next(SecurityGesturePwdActivity.class);
        TextView title = lock.findViewById(R.id.tvGestureTitle);

        LoginTestSupport.draw(lock, 0, 1);
        assertEquals(lock.getString(R.string.cun_lockscreen_new_pin_short, 4), title.getText().toString());
        LoginTestSupport.draw(lock, 0, 1, 2, 5);
        LoginTestSupport.draw(lock, 0, 1, 2, 4);
        assertEquals(lock.getString(R.string.cun_lockscreen_new_pin_error), title.getText().toString());
        assertTrue(SecurityLock.getSecurityLockPin() == null || SecurityLock.getSecurityLockPin().isEmpty());

        LoginTestSupport.draw(lock, 2, 4, 6, 7);
        LoginTestSupport.draw(lock, 2, 4, 6, 7);
        assertEquals("2467", SecurityLock.getSecurityLockPin());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backgroundTimeoutLocksTheApp() {
        ActivityController<MainActivity> main = loggedInMain("lock_d");
        long timeout = SecurityLock.getInstance().getSecurityPasswordTime();

        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout / 2));
        main.resume();
        AppStart.idle();
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());

        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout + 1000));
        main.resume();
        AppStart.idle();
        Intent lock = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(SecurityGesturePwdActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION, lock.getStringExtra(SecurityGesturePwdActivity.KEY_VERIFY_FAIL_ACTION));
    }
}
