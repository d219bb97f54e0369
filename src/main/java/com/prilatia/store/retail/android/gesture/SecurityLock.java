/*
 * Decides when the app must show the gesture-password screen, and opens that screen. A per-user
 * PIN is kept in SecurityService under KEY_PIN plus the user identifier, with a copy cached in
 * securityCode. A timestamp from SystemClock.elapsedRealtime is saved under ENTER_TIME when an
 * activity pauses. When an activity resumes, that timestamp is compared against the timeout, and a
 * lock is needed only when the timeout has passed and a PIN exists. Static helpers choose the set,
 * verify or change state for SecurityGesturePwdActivity, and a logout event empties the cached
 * PIN.
 */
package com.prilatia.store.retail.android.gesture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.Performance;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.appevent.ActivityLifeState;
import com.prilatia.store.retail.framework.appevent.ActivityLifeStateMessage;
import com.prilatia.store.retail.framework.login.YPLoginEvent;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.SecurityService;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.service.YPreference;
import com.prilatia.store.retail.framework.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SecurityLock implements Application.ActivityLifecycleCallbacks {
    /**
     * Milliseconds on the elapsedRealtime clock. The Long.MAX_VALUE start is never compared,
     * because isNeedLockScreen replaces it with the saved value before using it.
     */
    public long enterBackgroundTime = Long.MAX_VALUE;
    public static final String ENTER_TIME = "enter_time";
    public static final String TAG = SecurityLock.class.getSimpleName();
    public static final String KEY_PIN = "security_lock_pin_";
    public static final String KEY_PIN_COUNT = "security_lock_count_";
    public static final String FINGER_PRINT_SWITCH = "finger_print_switch_";
    public static final int DEFAULT_MAX_TRY_COUNT = 3;
    /**
     * Lock timeout of 600000 ms, ten minutes; getSecurityPasswordTime uses one minute instead for
     * debug builds.
     */
    public static final long   SECURITY_PASSWORD_TIME = 600000L;
    /**
     * In-memory copy of the current user's PIN; null or empty means not cached, and
     * getSecurityLockPin then reads SecurityService again.
     */
    public String securityCode;

    /**
     * Holder idiom: the instance, and with it the EventBus registration, is created on the first
     * call, and JVM class initialization makes that happen once even across threads.
     */
    public static SecurityLock getInstance() {
        return InnerHolder.INSTANCE;
    }

    private SecurityLock() {
        EventBus.getDefault().register(this);
    }

    public static class InnerHolder {
        public static final SecurityLock INSTANCE = new SecurityLock();
    }

    /**
     * Runs on the main thread. Logout only blanks the cache and leaves the stored PIN, so the next
     * getSecurityLockPin reads the store again under whatever user identifier is current then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YPLoginEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getStatus()) {
            case YPLoginEvent.LOGOUT:
                getInstance().securityCode = "";
                break;
            default:
        }
    }

    /**
     * Saves enterBackgroundTime as decimal text, so the next isNeedLockScreen, which reads the
     * preference rather than the field, sees it.
     */
    public final void asyncRecordTime() {
        YPreference.putString(ENTER_TIME, enterBackgroundTime + "");
    }


    /**
     * Example with the 600000 ms timeout: stored 1000000 and now 1600000 give a gap of 600000,
     * which is not below the limit, so the screen locks if a PIN is set. When nothing is stored,
     * the default 0 makes the gap the whole uptime.
     */
    public boolean isNeedLockScreen() {
        boolean outTime;
        boolean hasSecurityLockPin;

        enterBackgroundTime = YPreference.getLong(ENTER_TIME, 0);
        outTime = SystemClock.elapsedRealtime() - enterBackgroundTime >= getSecurityPasswordTime();
        hasSecurityLockPin = !TextUtils.isEmpty(getSecurityLockPin());

        return outTime && hasSecurityLockPin;
    }

    /**
     * 手势解锁成功
     */
    public void unlockSuccess() {
        // Restarts the timeout window from now and restores the full three attempts.
        enterBackgroundTime = SystemClock.elapsedRealtime();
        asyncRecordTime();
        setLeftTryCount(DEFAULT_MAX_TRY_COUNT);
    }

    /**
     * 还原锁屏标志，使下次检查时需要解锁
     */
    public void restoreAppToBackgroudTimeSign() {
        // Backdates the timestamp by the timeout plus ten seconds so the next check finds it
        // passed. For example, now 5000000 with a 600000 timeout stores 4390000, a gap of 610000.
        enterBackgroundTime = SystemClock.elapsedRealtime() - getSecurityPasswordTime() - 10000;
        asyncRecordTime();
    }

    /**
     * Setting the PIN to null also nulls the cache, so getSecurityLockPin falls through to the
     * store.
     */
    public static void clearSecurityLockPin() {
        setSecurityLockPin(null);
        setLeftTryCount(DEFAULT_MAX_TRY_COUNT);
    }

    /**
     * The cache and the store are written together so they agree for the current user identifier.
     */
    public static void setSecurityLockPin(final String securityLockPin) {
        getInstance().securityCode = securityLockPin;
        BundlePlatform.getService(SecurityService.class).putString(KEY_PIN + GuardHelper.getUserIdentifier(), securityLockPin);
    }

    /**
     * Null and empty both count as not cached, so for a user with no PIN every call goes to
     * SecurityService.
     */
    public static String getSecurityLockPin() {
        // 首先走内存缓存，再走安全组件缓存
        if (!TextUtils.isEmpty(getInstance().securityCode)) {
            return getInstance().securityCode;
        } else {
            getInstance().securityCode = BundlePlatform.getService(SecurityService.class).getString(KEY_PIN + GuardHelper.getUserIdentifier());
            return getInstance().securityCode;
        }
    }

    /**
     * The store write is posted to the background data thread's looper. The method returns before
     * the write happens, so an immediate getLeftTryCount may still read the old count.
     */
    public static void setLeftTryCount(final int val) {
        new Handler(ThreadPool.getInstance().getBackgroundDataThread().getLooper()).post(new Runnable() {
            @Override
            public void run() {
                BundlePlatform.getService(SecurityService.class).putString(KEY_PIN_COUNT + GuardHelper.getUserIdentifier(), String.valueOf(val));
            }
        });
    }

    /**
     * Debug builds always report 6 without reading the store. A missing or non-numeric value makes
     * parseInt throw; the stored count is then reset to 3, and 3 is returned.
     */
    public static int getLeftTryCount() {
        if (AppUtils.isAppDebug()) {
            return 6;
        }
        try {
            return Integer.parseInt(BundlePlatform.getService(SecurityService.class).getString(KEY_PIN_COUNT + GuardHelper.getUserIdentifier()));
        } catch (Exception e) {
            setLeftTryCount(DEFAULT_MAX_TRY_COUNT);
        }

        return DEFAULT_MAX_TRY_COUNT;
    }

    /**
     * 选择跳转逻辑
     *1. 如果未设置过手势密码，先提醒用户设置手势密码
     *2. 已设置过手势密码
     *   a). 需要检查时直接进入解锁校验
     *   b). 不需要检查时，若累计超时则先解锁，否则直接路由相应页面
     * @param context
     * @param checkStatus true：强制进行解锁校验
     */
    public static boolean checkSecurityLockPinEmpty(Context context, boolean checkStatus) {
        return checkSecurityLockPinEmpty(context,checkStatus,null,null);
    }

    /**
     * Returns true only when no PIN exists and the set screen was launched. With a PIN and a
     * non-forced call where no lock is due, the call counts as an unlock: it refreshes the time
     * and routes to backAction. Otherwise the verify screen opens and the timestamp is backdated,
     * so the next isNeedLockScreen still reports a lock.
     */
    public static boolean checkSecurityLockPinEmpty(Context context, boolean checkStatus,String backAction,String verifyFailAction) {
        long time = System.currentTimeMillis();
        final boolean result = TextUtils.isEmpty(getSecurityLockPin());
        if (result) {
            context.startActivity(generateSecurityPwd(context,SecurityGesturePwdActivity.STATE_SET,backAction,verifyFailAction));
            Logger.d("YPInit", TAG, "checkSecurityLockPinEmpty cost: " + (System.currentTimeMillis() - time));
            return true;
        } else {
            if (!checkStatus && !getInstance().isNeedLockScreen()) {
                getInstance().unlockSuccess();
                jumpToSuccessAction(context, backAction);
            } else {
                context.startActivity(generateSecurityPwd(context,SecurityGesturePwdActivity.STATE_VERIFY,backAction,verifyFailAction));

                // On this branch, timing is logged only once Performance.applicationOnCreateTime
                // is non-zero.
                if (Performance.applicationOnCreateTime != 0) {
                    Logger.d("YPInit", TAG, "checkSecurityLockPinEmpty cost: " + (System.currentTimeMillis() - time));
                }
                getInstance().restoreAppToBackgroudTimeSign();
            }
        }
        return false;
    }

    /**
     * 选择跳转逻辑
     *1. 如果未设置过手势密码就跳转手势密码设置
     *2. 已设置过手势密码就直接视为解锁成功并跳转
     * @param context
     */
    public static boolean settingSecurityLockPin(Context context, boolean checkStatus,String backAction,String verifyFailAction) {
        // Returns true when the set screen was launched; an existing PIN is treated as a
        // successful unlock without asking for it.
        Logger.d("LockScreen", TAG, "settingSecurityLockPin. context: " + context.getClass().getSimpleName());
        final boolean result = TextUtils.isEmpty(getSecurityLockPin());
        if (result) {
            context.startActivity(generateSecurityPwd(context, SecurityGesturePwdActivity.STATE_SET, backAction, verifyFailAction));
        } else {
            getInstance().unlockSuccess();
            jumpToSuccessAction(context, backAction);
        }
        return result;
    }

    /**
     * 未设置过手势密码则跳转设置，否则跳转修改手势密码
     * @param context
     */
    public static boolean changeSecurityLockPinEmpty(Context context,String backAction) {
        return changeSecurityLockPinEmpty(context,backAction,null);
    }

    /**
     * Returns true when no PIN existed and the set screen opened. Otherwise the change screen
     * opens and the timestamp is backdated, as in the verify path.
     */
    public static boolean changeSecurityLockPinEmpty(Context context,String backAction,String verifyFailAction) {
        final boolean result = TextUtils.isEmpty(getSecurityLockPin());
        if (result) {
            context.startActivity(generateSecurityPwd(context,SecurityGesturePwdActivity.STATE_SET,backAction,verifyFailAction));
        } else {
            context.startActivity(generateSecurityPwd(context, SecurityGesturePwdActivity.STATE_CHANGE, backAction, verifyFailAction));
            getInstance().restoreAppToBackgroudTimeSign();
        }

        return result;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires a
     * new task when an activity is started from outside an Activity.
     */
    public static Intent generateSecurityPwd(Context context,int stateType,String backAction,String verifyFailAction) {
        Intent intent = new Intent(context, SecurityGesturePwdActivity.class);
        intent.putExtra(SecurityGesturePwdActivity.KEY_STATE_TYPE, stateType);
        intent.putExtra(SecurityGesturePwdActivity.KEY_BACK_ACTION,backAction);
        intent.putExtra(SecurityGesturePwdActivity.KEY_VERIFY_FAIL_ACTION,verifyFailAction);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public long getSecurityPasswordTime() {
        return AppUtils.isAppDebug() ? 1 * 60 * 1000L : SECURITY_PASSWORD_TIME;
    }

    /**
     * 成功解锁后跳转到制定路由
     * @param context
     * @param backAction
     */
    public static void jumpToSuccessAction(Context context, String backAction) {
        // With a backAction, the route is opened first and an Activity context is finished after
        // it; without one, an Activity context is just finished. UnlockMessage(true) is posted in
        // every case.
        if(!TextUtils.isEmpty(backAction)) {
            if(context instanceof Activity) {
                BundlePlatform.route(context, backAction);
                ((Activity) context).finish();
            } else {
                BundlePlatform.route(context,backAction);
            }
        } else {
            if(context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        BundlePlatform.postMessage(new UnlockMessage(true));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }


    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * Resume and pause are the only lifecycle events passed on to onMessage; the other callbacks
     * do nothing.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ActivityLifeStateMessage message = new ActivityLifeStateMessage(ActivityLifeState.RESUMED, activity, null);
        onMessage(message);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ActivityLifeStateMessage message = new ActivityLifeStateMessage(ActivityLifeState.PAUSED, activity, null);
        onMessage(message);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
    /**
     * 是否跳过生命周期校验，手势解锁登录
     * @param activity
     * @return
     */
    public final boolean isSkipLifecycleCheck(Activity activity){
        // Any one of the three SecurityGuardContext checks is enough to skip; they run left to
        // right and stop at the first true.
        return SecurityGuardContext.isSkippedActivity(activity) || SecurityGuardContext.isSkippedActivityByAnnotation(activity) || SecurityGuardContext.isSkippedActivityByIntent(activity);
    }

    /**
     * Result of the last resume check. While it is true, pauses leave the stale timestamp alone,
     * so the next resume of a checked activity still finds the timeout passed.
     */
    public boolean isLock = false;

    public final void onMessage(ActivityLifeStateMessage message) {
        // Without a valid login session, no lock is shown and no time is recorded.
        if (!Login.checkSessionValid()) {
            return ;
        }

        if (isSkipLifecycleCheck(message.mActivity)) {
            Logger.d("LockScreen", TAG, message.mActivity.getClass().getSimpleName() + "@" + message.mActivity.hashCode() + "--" + message.mActivityLifeState.name() + "--skip");
            return;
        } else {
            Logger.d("LockScreen", TAG, message.mActivity.getClass().getSimpleName() + "@" + message.mActivity.hashCode() + "--" + message.mActivityLifeState.name());
        }
        switch (message.mActivityLifeState) {
            case RESUMED:
                isLock = isNeedLockScreen();
                if (isLock) {
                    Logger.d("LockScreen", TAG, message.mActivity.getClass().getSimpleName() + " BeginLockScreen");
                    // Unlike generateSecurityPwd, this intent carries no state type and no
                    // NEW_TASK flag, since it is started from the resumed Activity itself.
                    Intent intent = new Intent(message.mActivity, SecurityGesturePwdActivity.class);
                    intent.putExtra(SecurityGesturePwdActivity.KEY_VERIFY_FAIL_ACTION, SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION);
                    message.mActivity.startActivity(intent);
                }
                break;
            case PAUSED:
                if (!isLock) {
                    enterBackgroundTime = SystemClock.elapsedRealtime();
                    asyncRecordTime();
                }
                break;
            default:
                break;
        }
    }
}
