/*
 * Robolectric tests of app start. They cover the consent dialog on the welcome screen, what
 * accepting or rejecting it stores and starts, how it survives a rotation, that it is skipped once
 * agreed, and the home screen's tabs and back-key handling. The AppStart helpers launch the
 * welcome activity, answer the dialog, and pick out the next started activity of a given class.
 */
package com.prilatia.store.retail.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.main.WelcomeActivity;
import com.prilatia.store.retail.framework.service.YPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptingConsentStoresItAndOpensHome() {
        WelcomeActivity welcome = AppStart.launchAndAnswerConsent(true);
        // Accepting stores the agreed_protocol flag, which a later launch reads to skip the
        // dialog.
        assertTrue(YPreference.getBoolean("agreed_protocol", false));
        assertTrue(welcome.isFinishing());
        assertNotNull(AppStart.next(MainActivity.class));
    }

    @Test
    public void rejectingConsentLeavesTheApp() {
        WelcomeActivity welcome = AppStart.launchAndAnswerConsent(false);
        assertTrue(welcome.isFinishing());
        assertFalse(YPreference.getBoolean("agreed_protocol", false));
        // No started activity means that rejecting only finishes the welcome screen and does not
        // open home.
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());
    }

    @Test
    public void consentRecreatedByARotationIsOneDialogThatStillAccepts() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(AppStart.app(), WelcomeActivity.class.getName());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        welcome.recreate();
        // Lets the pending fragment work run before the fragments are counted: the restored
        // dialog's dismissal and the new dialog's show.
        AppStart.idle();
        List<Fragment> dialogs = welcome.get().getSupportFragmentManager().getFragments();
        // Exactly one fragment means the restored copy removed itself and only the freshly shown
        // dialog, with a working accept listener, is left.
        assertEquals(1, dialogs.size());
        ((DialogFragment) dialogs.get(0)).getDialog().findViewById(R.id.tvAccept).performClick();
        AppStart.idle();
        assertNotNull(AppStart.next(MainActivity.class));
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        AppStart.launchAndAnswerConsent(true);
        // Clears the home start left by the first launch, so the assertion below sees only what
        // the second launch started.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        WelcomeActivity second = AppStart.launch(null);
        // protocol_dialog is the tag the welcome activity uses for the consent dialog.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("protocol_dialog"));
        assertNotNull(AppStart.next(MainActivity.class));
    }

    @Test
    public void homeShowsTheDefaultTabsAndDoubleBackExits() {
        MainActivity main = AppStart.startToNextPage(MainActivity.class);
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.mainNavigation)).getMenu();
        assertEquals(5, menu.size());
        String[] names = {"首页", "库存", "销售", "进货", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], menu.getItem(i).getTitle().toString());
        }
        // The first back press must leave the activity running; only a second press right after it
        // finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
