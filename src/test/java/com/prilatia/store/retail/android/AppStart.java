/*
 * Test helpers that drive the app's start under Robolectric. launch builds WelcomeActivity from a
 * launcher intent, the consent helpers click a button in its "protocol_dialog", and next takes the
 * last started intent and builds the page it names. Every step ends by idling the main looper, so
 * work posted during create, resume or a click has run before the caller checks anything. The
 * helpers keep no state of their own; the shadow application's started-activity queue is what
 * links one step to the next.
 */
package com.prilatia.store.retail.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.prilatia.store.retail.android.main.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as a phone does: Robolectric has created RetailApplication from the
 * manifest; this launches WelcomeActivity and follows the pages it opens.
 */
public final class AppStart {

    /**
     * Static helpers only; never instantiated.
     */
    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs the tasks waiting on the main looper, so work the pages posted has happened before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher tap, optionally with a link as the intent's data. */
    public static WelcomeActivity launch(Intent intent) {
        // a new process has no image loader yet; Glide's singleton would outlive the last test
        Glide.tearDown();
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
        }
        // Whatever intent is passed, its target is forced to WelcomeActivity, so a caller's intent
        // only supplies action and data.
        intent.setClassName(app(), WelcomeActivity.class.getName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** First launch: the consent dialog answered with accept (true) or reject (false). */
    public static WelcomeActivity launchAndAnswerConsent(boolean accept) {
        WelcomeActivity welcome = launch(null);
        DialogFragment dialog = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("protocol_dialog");
        View button = dialog.getDialog().findViewById(accept ? R.id.tvAccept : R.id.tvReject);
        button.performClick();
        idle();
        return welcome;
    }

    /** Launch after consent: the dialog is accepted on the first launch, then the next page opens. */
    public static <T extends Activity> T startToNextPage(Class<T> expected) {
        launchAndAnswerConsent(true);
        return next(expected);
    }

    /** The usual start: consent accepted on the first launch, then the home page. */
    public static com.prilatia.store.retail.android.main.MainActivity start() {
        return startToNextPage(com.prilatia.store.retail.android.main.MainActivity.class);
    }

    /** Creates the page the last startActivity asked for, checking it is the expected one. */
    public static <T extends Activity> T next(Class<T> expected) {
        // getNextStartedActivity removes the intent it returns. Each start is therefore consumed
        // once, and the next call sees the following start or null.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }
}
