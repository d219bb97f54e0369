// Stand-in for the login SDK's UI helper (not served): toasts on the given activity.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.widget.Toast;

public class ActivityUIHelper {
    private final Activity activity;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    public void toast(String message, int duration) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, message, duration).show();
    }
}
