/*
 * Shows a fingerprint prompt dialog and turns FingerprintHelper's callbacks into a single
 * FingerPrintVerifyCallback report with a message and a type code. The dialog is shown first, then
 * the helper's callback is set and startCheck runs, so the support result arrives while the dialog
 * is on screen. Success, an unsupported device, or a failure with autoCloseOnFail dismisses the
 * dialog. The close button and the cancel listener report a cancel and stop listening.
 * checkFingerPrintEnable repeats the helper's three readiness checks without starting
 * authentication.
 */
package com.prilatia.store.retail.android.gesture;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.LayoutInflater;
import android.view.View;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.AppContext;

public class FingerPrintCheckHelper {

    /**
     * Type codes passed as the third onComplete argument; success is true only together with
     * FINGER_PRINT_VERIFY_SUCCESS.
     */
    public interface FingerPrintVerifyCallback {
        int FINGER_PRINT_VERIFY_CANCEL = 0;
        int FINGER_PRINT_VERIFY_FAILURE = 1;
        int FINGER_PRINT_VERIFY_NOT_SUPPORT = 2;
        int FINGER_PRINT_VERIFY_SUCCESS = 3;

        void onComplete(boolean success, String msg, int type);
    }

    public static void fingerPrintVerification(Context context, String closeBtnName, boolean autoCloseOnFail, FingerPrintVerifyCallback callback) {
        final FingerprintHelper fingerprintHelper = new FingerprintHelper();
        View content = LayoutInflater.from(context).inflate(R.layout.cun_finger_print_verify_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("指纹验证")
                .setView(content)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        callback.onComplete(false, "已取消", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_CANCEL);
                        fingerprintHelper.endService();
                    }
                })
                .setPositiveButton(closeBtnName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The close button reports a cancel and cancels the sensor request;
                        // AlertDialog dismisses itself after a button click.
                        callback.onComplete(false, "已取消", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_CANCEL);
                        fingerprintHelper.endService();
                    }
                })
                .create();
        dialog.show();
        // The callback must be set before startCheck, because the helper drops results while its
        // callback is null.
        fingerprintHelper.setCallback(new FingerprintHelper.Callback() {
            @Override
            public void onSupportCheck(int pResult) {
                // Any non-success code ends the prompt; a success code needs no action, since the
                // dialog stays up waiting for a finger.
                if (BaseReturnCode.COMMON_SUCCESS != pResult) {
                    callback.onComplete(false, "指纹识别不支持", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_NOT_SUPPORT);
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                callback.onComplete(true, "指纹验证通过", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_SUCCESS);
                fingerprintHelper.endService();
                dialog.dismiss();
            }

            @Override
            public void onFailure(String pErrorString) {
                callback.onComplete(false, pErrorString, FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_FAILURE);
                if (autoCloseOnFail) {
                    fingerprintHelper.endService();
                    dialog.dismiss();
                }
            }
        });
        fingerprintHelper.startCheck();
    }

    public static boolean hasSupportFingerPrint() {
        return checkFingerPrintEnable();
    }

    /**
     * Any exception, such as one from a missing system service, yields false; otherwise the result
     * is true only if the hardware exists, the lock screen is secured and at least one fingerprint
     * is enrolled.
     */
    public static boolean checkFingerPrintEnable() {
        try {
            final FingerprintManager mFingerprintManager = (FingerprintManager) AppContext.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
            final KeyguardManager mKeyguardManager = (KeyguardManager) AppContext.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            if (!mFingerprintManager.isHardwareDetected()) {
                return false;
            }
            if (!mKeyguardManager.isKeyguardSecure()) {
                return false;
            }
            if (!mFingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


}
