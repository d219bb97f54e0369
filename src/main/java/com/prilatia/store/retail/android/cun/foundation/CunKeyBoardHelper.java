/*
 * Reports soft-keyboard visibility and height to one listener by measuring the current activity's
 * decor view on every global layout pass. A caller registers with an activity, which hooks this
 * shared instance into that decor view's layout observer. It then calls onDestory with the same
 * activity to detach it. The listener and activity are shared state, and a later registration
 * replaces both.
 */
package com.prilatia.store.retail.android.cun.foundation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.prilatia.store.retail.framework.AppContext;

public class CunKeyBoardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public static CunKeyBoardHelper instance = null;

    public final void KeyBoardHelper() {

    }

    public static CunKeyBoardHelper getInstance() {
        if (instance == null) {
            instance = new CunKeyBoardHelper();
        }
        return instance;
    }

    public KeyboardHeightChangeListener listener;

    private Activity listenerActivity;

    public void registerKeyboardHeightChangeListener(Activity activity, KeyboardHeightChangeListener listener) {
        this.listener = listener;
        this.listenerActivity = activity;
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Clears the listener only when the activity matches the registered one, but always detaches
     * from the given activity's decor view.
     */
    public void onDestory(Activity activity) {
        if (activity == listenerActivity) {
            listener = null;
            listenerActivity = null;
        }
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Measures the current activity rather than the registered one, so the listener can get
        // values from another page.
        Activity activity = AppContext.getCurrentActivity();
        if(null == activity || null == activity.getWindow() || null == activity.getWindow().getDecorView()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a decor height of 2000 and a visible frame of 1200 give keyboardHeight 800 and
        // a ratio of 0.6, so visible is true. A zero height makes the ratio non-finite, so visible
        // is false.
        int displayHeight = rect.bottom - rect.top;
        int height = decorView.getHeight();
        int keyboardHeight = height - displayHeight;

        // Keyboard is treated as shown when less than 80% of the window stays visible
        double radio = (double) displayHeight / height;
        boolean visible = radio < 0.8;

        if (null != listener) {
            listener.onKeyboardHeightChange(visible, keyboardHeight);
        }
    }

    public interface KeyboardHeightChangeListener {

        void onKeyboardHeightChange(boolean visible, int height);
    }
}
