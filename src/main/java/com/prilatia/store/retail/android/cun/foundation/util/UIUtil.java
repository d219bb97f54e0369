/*
 * Static helpers for Android UI work: toasts, the soft keyboard, progress and alert dialogs, and
 * dp-to-pixel conversion. Every toast overload funnels into the six-argument showToast, which
 * reuses one shared Toast held in mToast until clearRef drops it. Spinner dialogs are built by
 * createSpinnerProcessDialog and shown by showProDialog or showProDialogWithoutCancelable. Both
 * close the dialog stored in the shared progressDialog field before showing and storing the new
 * one, so each new spinner replaces the tracked one.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.utils.StringUtil;

public class UIUtil {

    /**
     * Reused across calls so that a new message replaces the text of the current toast instead of
     * queuing another toast. It is created on the first accepted call.
     */
    public static Toast mToast = null;

    /**
     * After this, the next accepted showToast builds a fresh toast, so that call's gravity,
     * offsets and duration apply again.
     */
    public static void clearRef() {
        if (mToast != null) {
            mToast = null;
        }
    }

    /**
     * Returns silently when context is null, msg is empty per StringUtil, or the caller is not on
     * the context's main looper thread. Gravity, offsets and duration are applied only when the
     * toast is first built. Later calls change only the text, so if the first toast was long, a
     * later call with longShow false still shows for LENGTH_LONG.
     */
    public static void showToast(Context context, String msg, int gravity, int
            xOffset, int
            yOffset, boolean longShow) {

        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }

        if (Thread.currentThread() != context.getMainLooper().getThread()) {
            return;
        }

        if (null == mToast) {
            // Holding the application context rather than the caller keeps the static toast from
            // referencing an activity.
            mToast = Toast.makeText(context.getApplicationContext(), msg,
                    longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mToast.setGravity(gravity, xOffset, yOffset);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(Context context, String msg, int gravity, boolean longShow) {
        showToast(context, msg, gravity, 0, 0, longShow);
    }

    public static void showToastAsCenter(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER, false);
    }

    public static void showToastAsCenter(@NonNull Context context, String msg,
                                         boolean longShow) {
        showToast(context, msg, Gravity.CENTER, longShow);
    }


    /**
     * Hides the keyboard for whichever window holds editText, found through its window token.
     * Context and editText must be non-null.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void showToastAsCenterForLong(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER, true);
    }

    /**
     * msgid is a string resource id resolved through context. Context must be non-null here,
     * unlike the String overloads, which return quietly on a null context.
     */
    public static void showToastAsCenterForLong(Context context, int msgid) {
        String msg = context.getString(msgid);
        showToast(context, msg, Gravity.CENTER, true);
    }

    public static void showToastAsCenter(Context context, int msgid) {
        String msg = context.getString(msgid);
        showToast(context, msg, Gravity.CENTER, false);
    }

    /**
     * Safe to call with null. Any exception thrown by dismiss is printed and swallowed, so callers
     * can pass a dialog in any state.
     */
    public static void closeProgress(ProgressDialog pd) {
        if (pd != null) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when context is an Activity that is finishing, or when construction throws, so
     * callers must check. Non-Activity contexts always pass the finishing check. The cancel
     * listener is attached only when cancelable is true.
     */
    public static ProgressDialog createSpinnerProcessDialog(Context context,
                                                            CharSequence title,
                                                            CharSequence message,
                                                            boolean cancelable,
                                                            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = null;
        try {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                progressDialog = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_Dialog);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelable);

                if (cancelable) {
                    progressDialog.setOnCancelListener(cancelListener);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressDialog;
    }

    /**
     * The last spinner shown through showProDialog or showProDialogWithoutCancelable. Each of
     * those calls dismisses it before storing the new one. This class never sets it back to null.
     */
    public static ProgressDialog progressDialog;

    public static ProgressDialog showProDialog(Context context,
                                               CharSequence title, CharSequence message,
                                               DialogInterface.OnCancelListener cancelListener) {

        ProgressDialog progressDialog = createSpinnerProcessDialog(context, title, message, true, cancelListener);

        if (progressDialog != null) {
            try {
                // The earlier dialog is closed first. The field is updated only after show
                // returns, so if show throws, the field still refers to the dialog that was just
                // closed.
                UIUtil.closeProgress(UIUtil.progressDialog);
                progressDialog.show();

                UIUtil.progressDialog = progressDialog;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the new dialog even when show threw. It is null only when creation was refused.
        return progressDialog;
    }


    public static ProgressDialog showProDialog(Context context) {
        // Uses an empty title and the wait message resource. The dialog is cancelable, with no
        // listener.
        return showProDialog(context, "", context.getString(R.string.dlg_msg_wait), null);
    }

    /**
     * Builds a horizontal progress bar with a fixed title and maximum maxsize but does not show
     * it. cancelListener becomes the click handler of the negative button, not a cancel listener.
     */
    public static ProgressDialog createProgressDialog(Context context, int maxsize, boolean cancelable, DialogInterface.OnClickListener cancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在上传图片");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(maxsize);
        progressDialog.setCancelable(cancelable);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.dlg_btn_cancel), cancelListener);
        return progressDialog;
    }

    /**
     * Same replace-then-show flow as showProDialog, but back presses and outside touches cannot
     * cancel the dialog and no listener is attached.
     */
    public static ProgressDialog showProDialogWithoutCancelable(Context context, CharSequence title, CharSequence message) {
        ProgressDialog progressDialog = createSpinnerProcessDialog(context, title, message, false, null);

        if (progressDialog != null) {
            try {
                UIUtil.closeProgress(UIUtil.progressDialog);
                progressDialog.show();

                UIUtil.progressDialog = progressDialog;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return progressDialog;
    }


    /**
     * The single positive button has no listener, so it only closes the dialog. Exceptions raised
     * while building or showing are printed and ignored.
     */
    public static void showDialog(Context context, String title, String message,
                                  int iconId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(iconId);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ensure, null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static Drawable getDrawable(Context cxt, int resId) {
        // Loads the drawable with a null theme.
        return cxt.getResources().getDrawable(resId, null);
    }
}
