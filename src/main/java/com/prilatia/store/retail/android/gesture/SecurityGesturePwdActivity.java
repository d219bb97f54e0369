/*
 * Runs one gesture screen in one of four modes chosen by the intent. mVerifying tells whether a
 * drawn gesture is checked against the stored pin or taken as a new one. GestureLockViewGroup
 * reports each finished gesture to onGestureEvent, which passes it to onVerifyGesture or
 * onSetGesture. Both end either in onUnlockSuccess, which reports to SecurityLock and jumps to the
 * back action, or in onVerifyFail. Change mode starts in the verifying phase and switches to
 * setting once the old gesture matches, and a static weak reference keeps at most one verify
 * screen open.
 */
package com.prilatia.store.retail.android.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.dialog.CommonDialog;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 手势密码页：设置（画两次）、解锁校验、修改（先校验旧密码再设置）、关闭指纹前的校验。
 * 校验失败次数用完后清除手势密码并走失败路由（默认退出登录）。
 */
@SkipLockScreen
public class SecurityGesturePwdActivity extends BaseActivity implements GestureLockViewGroup.OnGestureListener {

    public static final String TAG = "SecurityGesturePwd";

    public static final String KEY_STATE_TYPE = "state_type";
    public static final String KEY_BACK_ACTION = "back_action";
    public static final String KEY_VERIFY_FAIL_ACTION = "verify_fail_action";

    /** 设置新手势密码 */
    public static final int STATE_SET = 0;
    /** 解锁校验 */
    public static final int STATE_VERIFY = 1;
    /** 修改手势密码：先校验旧密码 */
    public static final int STATE_CHANGE = 2;
    /** 设置页关闭指纹解锁前的校验，结果以 UnlockMessage 通知 */
    public static final int STATE_VERIFY_FOR_SETTING = 3;

    /** 手势至少连接的点数 */
    public static final int MIN_POINTS = 4;

    /** 正在显示的解锁校验页，避免同时叠两层解锁页 */
    private static WeakReference<SecurityGesturePwdActivity> sVerifying = null;

    private int mStateType;
    private String mBackAction;
    private String mVerifyFailAction;

    /** 当前是否处于“校验旧密码/解锁”阶段，否则处于设置阶段 */
    private boolean mVerifying;
    /** 设置阶段第一次画的手势，null 表示还没画 */
    private String mFirstGesture;
    private int mLeftTryCount;

    private TextView mTitleView;
    private TextView mFingerEntry;
    private GestureLockViewGroup mLockGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing mode means unlock verification.
        mStateType = intent.getIntExtra(KEY_STATE_TYPE, STATE_VERIFY);
        mBackAction = intent.getStringExtra(KEY_BACK_ACTION);
        mVerifyFailAction = intent.getStringExtra(KEY_VERIFY_FAIL_ACTION);

        boolean hasPin = !TextUtils.isEmpty(SecurityLock.getSecurityLockPin());
        // 没有手势密码时无从校验，一律进入设置
        if (!hasPin) {
            mStateType = STATE_SET;
        }
        // Every mode except STATE_SET starts by checking the existing gesture,
        // STATE_VERIFY_FOR_SETTING included.
        mVerifying = mStateType != STATE_SET;

        // 生命周期检查和页面主动调起可能同时要求解锁，只保留先打开的那一层
        SecurityGesturePwdActivity shown = sVerifying == null ? null : sVerifying.get();
        // Only verify screens are deduplicated. A second one finishes at once and the screen
        // already open stays in charge.
        if (mStateType == STATE_VERIFY && shown != null && !shown.isFinishing() && !shown.isDestroyed()) {
            Logger.d("LockScreen", TAG, "verify page already shown");
            finish();
            return;
        }
        if (mStateType == STATE_VERIFY) {
            // The reference is weak, so a destroyed screen that never ran finish is not kept
            // alive; the isFinishing and isDestroyed checks above cover that case.
            sVerifying = new WeakReference<>(this);
        }

        setContentView(R.layout.activity_security_lock);
        mTitleView = findViewById(R.id.tvGestureTitle);
        mLockGroup = findViewById(R.id.id_gestureLockViewGroup);
        mLockGroup.setOnGestureListener(this);
        TextView forget = findViewById(R.id.lock_forget_password);
        mFingerEntry = findViewById(R.id.enter_password_label);
        forget.setOnClickListener(this);
        mFingerEntry.setOnClickListener(this);
        // 设置新密码时没有“忘记密码”
        forget.setVisibility(mVerifying ? View.VISIBLE : View.GONE);

        mLeftTryCount = SecurityLock.getLeftTryCount();
        // A stored count of zero or below starts again from DEFAULT_MAX_TRY_COUNT, so a new screen
        // always allows at least one try.
        if (mLeftTryCount <= 0) {
            mLeftTryCount = SecurityLock.DEFAULT_MAX_TRY_COUNT;
        }

        // The fingerprint entry appears only during unlock verification, when the user's switch is
        // on and the device supports it. When it is shown, the fingerprint prompt opens right
        // away.
        boolean fingerEnable = mStateType == STATE_VERIFY && GuardHelper.isFingerPrintSwitchOn()
                && FingerPrintCheckHelper.hasSupportFingerPrint();
        mFingerEntry.setVisibility(fingerEnable ? View.VISIBLE : View.GONE);
        updateTitle(null);
        if (fingerEnable) {
            startFingerPrint();
        }
    }

    private void updateTitle(String error) {
        // An error replaces the hint in red; passing null restores the hint for the current phase
        // and drawing.
        if (!TextUtils.isEmpty(error)) {
            mTitleView.setText(error);
            mTitleView.setTextColor(getResources().getColor(R.color.common_red));
            return;
        }
        mTitleView.setTextColor(getResources().getColor(R.color.text_base_color));
        if (mVerifying) {
            mTitleView.setText(mStateType == STATE_CHANGE ? R.string.cun_lockscreen_old_pin : R.string.cun_lockscreen_pin_hint);
        } else {
            mTitleView.setText(mFirstGesture == null ? R.string.cun_lockscreen_new_pin : R.string.cun_lockscreen_new_pin_again);
        }
    }

    @Override
    public void onGestureEvent(String gesture) {
        if (mVerifying) {
            onVerifyGesture(gesture);
        } else {
            onSetGesture(gesture);
        }
    }

    private void onVerifyGesture(String gesture) {
        // The drawn string is compared with the stored pin as it is; no minimum point count
        // applies when verifying.
        if (TextUtils.equals(gesture, SecurityLock.getSecurityLockPin())) {
            mLockGroup.showResult(true);
            mLeftTryCount = SecurityLock.DEFAULT_MAX_TRY_COUNT;
            if (mStateType == STATE_CHANGE) {
                // 旧密码通过，进入设置新密码
                SecurityLock.setLeftTryCount(SecurityLock.DEFAULT_MAX_TRY_COUNT);
                mVerifying = false;
                mFirstGesture = null;
                mLockGroup.reset();
                updateTitle(null);
                return;
            }
            onUnlockSuccess();
            return;
        }
        mLockGroup.showResult(false);
        // Every failure is written back at once, so closing and reopening the screen does not
        // restore tries. Example: with 5 tries left, a wrong gesture stores 4 and the error shows
        // 4.
        mLeftTryCount--;
        SecurityLock.setLeftTryCount(mLeftTryCount);
        if (mLeftTryCount <= 0) {
            onVerifyFail();
        } else {
            updateTitle(getString(R.string.cun_lockscreen_pin_error, mLeftTryCount));
        }
    }

    private void onSetGesture(String gesture) {
        // Each point appears once and is one digit, so length counts points: "012" is 3 points and
        // is rejected when MIN_POINTS is 4.
        if (gesture == null || gesture.length() < MIN_POINTS) {
            mLockGroup.showResult(false);
            updateTitle(getString(R.string.cun_lockscreen_new_pin_short, MIN_POINTS));
            return;
        }
        if (mFirstGesture == null) {
            mFirstGesture = gesture;
            // The panel is cleared so the second drawing starts blank, and the title switches to
            // the repeat hint.
            mLockGroup.reset();
            updateTitle(null);
            return;
        }
        if (!mFirstGesture.equals(gesture)) {
            // 两次不一致，从第一次重新画
            mFirstGesture = null;
            mLockGroup.showResult(false);
            updateTitle(getString(R.string.cun_lockscreen_new_pin_error));
            return;
        }
        mLockGroup.showResult(true);
        // The new gesture is stored only after two matching drawings.
        SecurityLock.setSecurityLockPin(gesture);
        ToastUtils.show(getString(mStateType == STATE_CHANGE ? R.string.cun_lockscreen_reset_pin_ok : R.string.cun_lockscreen_set_pin_ok));
        onUnlockSuccess();
    }

    private void onUnlockSuccess() {
        SecurityLock.getInstance().unlockSuccess();
        SecurityLock.jumpToSuccessAction(this, mBackAction);
    }

    /**
     * 次数用完或忘记密码：清除手势密码，走失败路由（默认退出登录）
     */
    private void onVerifyFail() {
        // The gesture is cleared before routing, so the next time this screen opens it finds no
        // pin and starts in STATE_SET.
        SecurityLock.clearSecurityLockPin();
        ToastUtils.show(getString(R.string.cun_lockscreen_pin_max_error));
        // An empty or missing failure action falls back to LOCK_SCREEN_FAIL_ACTION.
        String action = TextUtils.isEmpty(mVerifyFailAction) ? SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION : mVerifyFailAction;
        BundlePlatform.route(this, action);
        finish();
    }

    private void startFingerPrint() {
        FingerPrintCheckHelper.fingerPrintVerification(this, "使用手势密码", false, new FingerPrintCheckHelper.FingerPrintVerifyCallback() {
            @Override
            public void onComplete(boolean success, String msg, int type) {
                // Only FINGER_PRINT_VERIFY_FAILURE results show their message; other failures
                // leave the title unchanged.
                if (success) {
                    ToastUtils.show(getString(R.string.cun_lockscreen_fingerprint_unlock_success));
                    onUnlockSuccess();
                } else if (type == FINGER_PRINT_VERIFY_FAILURE) {
                    updateTitle(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lock_forget_password) {
            new CommonDialog.Builder().setTitle(getString(R.string.cun_lockscreen_forget_password))
                    .setContent("忘记手势密码需要重新登录，确定继续吗?")
                    .setNegative("取消", null)
                    .setPositive("重新登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming the forget dialog takes the same path as running out of
                            // tries.
                            onVerifyFail();
                        }
                    }).build().show(getSupportFragmentManager(), "forget_gesture_dialog");
        } else if (id == R.id.enter_password_label) {
            startFingerPrint();
        }
    }

    /**
     * 解锁页不能返回绕过，只能退到后台；其余状态返回即放弃，关闭指纹的校验放弃时通知设置页
     */
    @Override
    public void onBackPressed() {
        if (mStateType == STATE_VERIFY) {
            moveTaskToBack(true);
            return;
        }
        if (mStateType == STATE_VERIFY_FOR_SETTING) {
            BundlePlatform.postMessage(new UnlockMessage(false));
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The shared reference is cleared only when it points to this screen, so a finished
        // duplicate does not drop the live one.
        if (sVerifying != null && sVerifying.get() == this) {
            sVerifying = null;
        }
        super.finish();
    }
}
