/*
 * Helpers that drive the real login flow under Robolectric. They write one JSON answer file per
 * mtop API into a folder the gateway reads, open and submit the login page, poll the main looper
 * while background calls finish, draw the gesture PIN with touch events and pick a role.
 * loginWithRole chains them in the order the app needs: startAndLogin, then setPinThenRolePage,
 * then chooseRole, then a wait for MainActivity. gateway must run before any login, because the
 * profile, menu, permission and plugin answers are read during it.
 */
package com.prilatia.store.retail.android.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.gesture.GestureLockViewGroup;
import com.prilatia.store.retail.android.gesture.SecurityGesturePwdActivity;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.main.SwitchRoleActivity;

import androidx.recyclerview.widget.RecyclerView;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.login.YPLoginEvent;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import mtopsdk.gateway.MtopGateway;

/**
 * Shared steps of the login, role and lock tests: gateway answers, the login page, waiting for
 * background mtop calls, drawing gestures.
 */
public final class LoginTestSupport {

    /**
     * Each API name is also the base name of its answer file; for example, the profile answer is
     * written to API_PROFILE plus ".json".
     */
    public static final String API_PROFILE = "mtop.prilatia.retail.UserProfileService.getProfile";
    public static final String API_SYNC_MENU = "mtop.prilatia.retail.person.employeeService.syncUserMenu";
    public static final String API_PAGE_PERMISSION = "mtop.prilatia.retail.person.userRoleMenuService.getUserUrlList";
    public static final String API_ROLE_PERMISSION = "mtop.prilatia.retail.person.userRoleMenuService.getRolePermissions";
    public static final String API_PLUGINS = "mtop.taobao.prilatia.pluginclientservice.getmyplugins";

    /**
     * Holds two switchable roles in list order: position 0 is 1001 store_manager and position 1 is
     * 1002 store_clerk. The tests choose roles by this position.
     */
    public static final String PROFILE = "{\"userName\":\"店长甲\",\"taobaoNick\":\"store_a\",\"sellerId\":\"2001\","
            + "\"tmRoleList\":[\"store_manager\",\"store_clerk\"],"
            + "\"tmSwitchRoleList\":[{\"roleId\":\"1001\",\"roleName\":\"store_manager\",\"roleDesc\":\"店长\"},"
            + "{\"roleId\":\"1002\",\"roleName\":\"store_clerk\",\"roleDesc\":\"店员\"}]}";

    private LoginTestSupport() {
    }

    /** Points the gateway at a fresh folder holding the answers every login needs. */
    public static File gateway(File dir) throws IOException {
        answer(dir, API_PROFILE, PROFILE);
        answer(dir, API_SYNC_MENU, "{}");
        // One page the user may not open and one they may; LoginPagePermissionTest expects 401 for
        // the first and 200 for the second.
        answer(dir, API_PAGE_PERMISSION, "{\"result\":[{\"url\":\"/report/finance\",\"name\":\"财务报表\",\"regex\":\"N\",\"hasPermission\":false},"
                + "{\"url\":\"/inventory\",\"name\":\"库存\",\"regex\":\"N\",\"hasPermission\":true}]}");
        // The result is JSON text inside a string, which is why the escaping is doubled. It
        // decodes to one menu entry for the inventory URL with openSwitch true.
        answer(dir, API_ROLE_PERMISSION, "{\"result\":\"[{\\\"id\\\":1,\\\"menuName\\\":\\\"库存\\\",\\\"menuUrl\\\":\\\"https://web.m.taobao.com/inventory\\\",\\\"openSwitch\\\":true}]\"}");
        // A single plugin, so the role's main page shows one tab with this name.
        answer(dir, API_PLUGINS, "{\"list\":[{\"name\":\"首页\",\"iconUri\":\"a.png,b.png\",\"uri\":\"https://web.m.taobao.com/home\",\"order\":1}]}");
        MtopGateway.setDataFolder(dir);
        // Cleared after the folder is set, so lastRequest reports only the calls made from this
        // point on.
        MtopGateway.clearRequests();
        return dir;
    }

    public static void answer(File dir, String api, String json) throws IOException {
        // Overwrites any earlier file for the API, so a test can call this after gateway to
        // replace one answer, as the role and ad tests do.
        Files.write(new File(dir, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (mtop calls answer on io threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten-second deadline, checked every 20 ms, which allows about 500 rounds at most.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after the condition holds, so main-thread work it triggered runs before
        // the caller goes on. This also happens when the condition was already true on the first
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's "log in" entry, which hands over to the login SDK's page. */
    public static UserLoginActivity openLogin(BaseActivity from) {
        from.gotoLogin();
        // Lets the started login page be created before it is fetched.
        AppStart.idle();
        return AppStart.next(UserLoginActivity.class);
    }

    /** Types into the app's login fragment and taps the login button. */
    public static void submit(UserLoginActivity login, String account, String password, boolean agree) {
        // requireView throws if the fragment has no view yet, so the login page must be fully
        // created before this.
        View root = login.getCurrentFragment().requireView();
        ((EditText) root.findViewById(R.id.aliuser_login_account_et)).setText(account);
        ((EditText) root.findViewById(R.id.aliuser_login_password_et)).setText(password);
        ((CheckBox) root.findViewById(R.id.cb_allow_agreement)).setChecked(agree);
        // The agreement box is set from agree, so a false value leaves it unchecked when the
        // button is clicked.
        root.findViewById(R.id.aliuser_login_login_btn).performClick();
        AppStart.idle();
    }

    /**
     * Program start, login page, a good account, and the profile saved. Tests share one JVM, so
     * the lock's in-memory PIN of an earlier test is dropped first, as a new process would.
     */
    public static MainActivity startAndLogin(String account) {
        BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.LOGOUT));
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        UserLoginActivity login = openLogin(main);
        // Registered before submitting so the success event cannot be missed, and unregistered in
        // finally so a timed-out wait does not leave it listening in later tests.
        LoginDone done = new LoginDone();
        BundlePlatform.registerMessage(done);
        try {
            submit(login, account, "secret", true);
            waitFor(() -> done.finished);
        } finally {
            BundlePlatform.unregisterMessage(done);
        }
        return main;
    }

    /** Waits for the app's own "login and profile done" event (5). */
    public static class LoginDone {
        /**
         * Volatile because event delivery writes it while the waitFor loop reads it, and the two
         * may run on different threads.
         */
        public volatile boolean finished;

        @Subscribe
        public void onEvent(YPLoginEvent event) {
            // Only the success status counts; other login events, such as the LOGOUT posted at the
            // start, leave it false.
            if (event.getStatus() == YPLoginEvent.YP_LOGIN_SUCCESS) {
                finished = true;
            }
        }
    }

    /** Draws a gesture through the given points (0..8, row by row) with real touch events. */
    public static void draw(Activity lockPage, int... points) {
        GestureLockViewGroup group = lockPage.findViewById(R.id.id_gestureLockViewGroup);
        // One down time serves the whole stroke, and event times step by 1 ms. For points 0, 1, 2,
        // 5 that gives DOWN at t, MOVE at t+1, t+2 and t+3, and UP at t+4 over the last dot.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            View dot = group.getLockView(points[i]);
            // Centre of the dot, taken from its bounds.
            float x = (dot.getLeft() + dot.getRight()) / 2f;
            float y = (dot.getTop() + dot.getBottom()) / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            // A one-point gesture gets DOWN followed by UP; an empty gesture sends no events at
            // all.
            if (i == points.length - 1) {
                group.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        AppStart.idle();
    }

    /** After the first login: the gesture PIN page (drawn twice), which then opens the role page. */
    public static SwitchRoleActivity setPinThenRolePage(int... gesture) {
        // The lock page must be the next started activity. The same gesture is drawn twice, once
        // to set it and once to confirm it.
        SecurityGesturePwdActivity lock = AppStart.next(SecurityGesturePwdActivity.class);
        draw(lock, gesture);
        draw(lock, gesture);
        return AppStart.next(SwitchRoleActivity.class);
    }

    /** Taps the role row at the position and confirms. */
    public static void chooseRole(SwitchRoleActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.roleListView);
        // RecyclerView creates no view holders until it is laid out, so
        // findViewHolderForAdapterPosition would return null here. A fixed 480x800 layout makes
        // the first rows exist, so the position must be one that fits on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        page.findViewById(R.id.tvRoleConfirm).performClick();
        AppStart.idle();
    }

    /**
     * Login, PIN, role: the user is sent to MainActivity for that role; its Intent is left as the
     * next started page (pages started before it are dropped) and returned.
     */
    public static Intent loginWithRole(String account, int rolePosition) {
        startAndLogin(account);
        // 0, 1, 2 is the top row and 5 is the right dot of the middle row.
        SwitchRoleActivity page = setPinThenRolePage(0, 1, 2, 5);
        chooseRole(page, rolePosition);
        waitFor(() -> {
            Intent next;
            // Pages started before MainActivity, and intents without a component, are taken off
            // the queue. MainActivity's own intent is only peeked, so it stays next.
            while ((next = shadowOf(AppStart.app()).peekNextStartedActivity()) != null) {
                if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
                shadowOf(AppStart.app()).getNextStartedActivity();
            }
            return false;
        });
        return shadowOf(AppStart.app()).peekNextStartedActivity();
    }
}
