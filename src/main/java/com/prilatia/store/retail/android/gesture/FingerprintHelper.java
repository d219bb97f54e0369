/*
 * Wraps the platform FingerprintManager: startCheck runs the readiness checks and, when they pass,
 * starts authentication, then reports the outcome through Callback. initFingerprint returns null
 * on success or an error string, which invokeOnSupportCheck turns into a COMMON_SUCCESS or
 * BUSINESS_ERROR code. Later sensor events go through invokeCheckResult, where null means success.
 * The CancellationSignal and the mSelfCancelled flag are shared between the authentication
 * callback and stopListening, so that a cancel the helper makes itself is not reported as an
 * error.
 */
package com.prilatia.store.retail.android.gesture;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.ali.user.mobile.utils.StringUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 通用指纹管理
 */
public class FingerprintHelper {
    public static final String TAG = "FingerprintHelper";
    public CancellationSignal mCancellationSignal = null;
    /**
     * Set just before cancelling, so the error the platform sends after cancel() is ignored;
     * cleared when a new authentication starts.
     */
    public boolean mSelfCancelled = false;

    public Callback fingerPrintCallback = null;
    /**
     * Written only when a callback is set, since invokeOnSupportCheck skips everything when
     * fingerPrintCallback is null.
     */
    public boolean isSupportFingerprint;

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * 是否支持
         */
        void onSupportCheck(int pResult);

        /**
         * 通过结果
         */
        void onSuccess();

        /**
         * 失败结果
         */
        void onFailure(String pErrorString);
    }

    /**
     * 构造函数
     */
    public FingerprintHelper() {
        super();
    }

    /**
     * 构造函数
     */
    public FingerprintHelper(Callback fingerPrintCallback) {
        this.fingerPrintCallback = fingerPrintCallback;
    }

    public void setCallback(Callback cb) {
        this.fingerPrintCallback = cb;
    }

    /**
     * 支持性检查结果
     */
    public final void invokeOnSupportCheck(String pErrorString) {
        // A null pErrorString means initFingerprint started authentication.
        if (fingerPrintCallback != null) {
            if (pErrorString == null) {
                isSupportFingerprint = true;
                fingerPrintCallback.onSupportCheck(BaseReturnCode.COMMON_SUCCESS);
            } else {
                isSupportFingerprint = false;
                fingerPrintCallback.onSupportCheck(BaseReturnCode.BUSINESS_ERROR);
            }
        }
    }

    /**
     * 检查结果
     */
    public final void invokeCheckResult(String pErrorString) {
        if (fingerPrintCallback != null) {
            if (pErrorString == null) {
                fingerPrintCallback.onSuccess();
            } else {
                fingerPrintCallback.onFailure(pErrorString);
            }
        }
    }

    /**
     * 开始检查
     */
    public void startCheck() {
        invokeOnSupportCheck(initFingerprint());
    }

    /**
     * 初始化数据指纹
     */
    public final String initFingerprint() {
        // The three checks run in order and the first one that fails decides the message; only
        // when all pass is a fresh CancellationSignal created and authenticate called with no
        // crypto object and no flags.
        try {
            final FingerprintManager mFingerprintManager = (FingerprintManager) AppContext.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
            final KeyguardManager mKeyguardManager = (KeyguardManager) AppContext.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            if (!mFingerprintManager.isHardwareDetected()) {
                return "Fingerprint hardward unavailable";
            }
            if (!mKeyguardManager.isKeyguardSecure()) {
                return "Fingerprint hardward unavailable";
            }
            if (!mFingerprintManager.hasEnrolledFingerprints()) {
                return "Fingerprint has not set";
            }
            mSelfCancelled = false;
            mCancellationSignal = new CancellationSignal();
            FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (!mSelfCancelled) {
                        // A null or blank platform message is replaced by the unlock-fail string
                        // with the code appended; for example, error 7 gives that text followed by
                        // "[7]".
                        String error = errString == null ? "" : errString.toString();
                        invokeCheckResult(StringUtil.isBlank(error) ? ((AppContext.getApplication().getString(R.string.cun_lockscreen_fingerprint_unlock_fail)) + "[" + errMsgId + "]") : error);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                }

                @Override
                public void onAuthenticationFailed() {
                    invokeCheckResult(AppContext.getApplication().getString(R.string.cun_lockscreen_fingerprint_unlock_fail));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    invokeCheckResult(null);
                }
            };
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, authenticationCallback, null);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return "未知错误";
        }
        return null;
    }

    /**
     * 结束服务
     */
    public void endService() {
        stopListening();
    }

    /**
     * 停止监听
     */
    public final void stopListening() {
        try {
            // Does nothing when no request is active; the signal is dropped after cancel, so
            // repeated calls do nothing.
            if (this.mCancellationSignal != null) {
                mSelfCancelled = true;
                this.mCancellationSignal.cancel();
                this.mCancellationSignal = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
