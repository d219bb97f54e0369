/*
 * Keeps at most one blocking progress dialog in the static sDialog, shown over whatever page
 * AppContext reports as current.
 */
package com.prilatia.store.retail.framework;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局进度框：显示在当前页面上，同一时间只有一个
 */
public class ProgressHelper {

    private static ProgressDialog sDialog;

    public static void showGlobalProgress(String message) {
        // Dismissing any earlier dialog first keeps the single-dialog rule. When no live page
        // exists, nothing is shown and sDialog stays null.
        hideGlobalProgress();
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(message);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void hideGlobalProgress() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (Throwable ignore) {
                // the page under it may already be gone
            }
            sDialog = null;
        }
    }
}
