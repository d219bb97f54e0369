/*
 * Holds the lock screen's process-wide setup. init hooks SecurityLock into the application's
 * activity lifecycle callbacks. The skip checks tell whether an activity is exempt from locking by
 * class name in a shared set, by the SkipLockScreen annotation, or by a boolean intent extra.
 */
package com.prilatia.store.retail.android.gesture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 安全组件（锁屏）入口：注册生命周期监听，维护不需要锁屏的页面
 */
public final class SecurityGuardContext {

    /**
     * 解锁失败（次数用完、忘记密码）后的路由：退出登录
     */
    public static final String LOCK_SCREEN_FAIL_ACTION = "tmypretail://user/logout";

    /**
     * 启动页面时带上此参数为 true 即跳过锁屏检查
     */
    public static final String KEY_SKIP_LOCK_SCREEN = "skip_lock_screen";

    /**
     * CopyOnWriteArraySet lets names be added from any thread while lifecycle checks read the set
     * without locking. Matching is by exact class name, so subclasses of a listed activity are not
     * covered.
     */
    private static final Set<String> sSkippedActivities = new CopyOnWriteArraySet<>();

    private static volatile Application sRegisteredTo = null;

    static {
        // 启动页、锁屏页本身、登录页和淘宝授权回跳页不需要锁屏
        sSkippedActivities.add("com.prilatia.store.retail.android.main.WelcomeActivity");
        sSkippedActivities.add(SecurityGesturePwdActivity.class.getName());
        sSkippedActivities.add("com.prilatia.store.retail.android.ResultActivity");
        sSkippedActivities.add("com.prilatia.store.retail.android.zxing.QRCodeActivity");
        sSkippedActivities.add("com.ali.user.mobile.login.ui.UserLoginActivity");
    }

    /**
     * Registers SecurityLock once per application; later calls do nothing.
     */
    public static synchronized void init() {
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.d("LockScreen", "SecurityGuardContext", "init skipped: no application");
            return;
        }
        // Calling init again for the same application returns early, so this class never registers
        // SecurityLock twice with it.
        if (sRegisteredTo == application) {
            return;
        }
        application.registerActivityLifecycleCallbacks(SecurityLock.getInstance());
        // The application is recorded only after registration has run.
        sRegisteredTo = application;
    }

    public static void addSkippedActivity(String activityName) {
        // Null and empty names are ignored.
        if (activityName != null && activityName.length() > 0) {
            sSkippedActivities.add(activityName);
        }
    }

    public static void addSkippedActivity(@NonNull Class<? extends Activity> clazz) {
        sSkippedActivities.add(clazz.getName());
    }

    public static boolean isSkippedActivity(Activity activity) {
        return activity != null && sSkippedActivities.contains(activity.getClass().getName());
    }

    public static boolean isSkippedActivityByAnnotation(Activity activity) {
        return activity != null && activity.getClass().isAnnotationPresent(SkipLockScreen.class);
    }

    public static boolean isSkippedActivityByIntent(Activity activity) {
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        try {
            // A missing intent or a missing extra counts as not skipped.
            return intent != null && intent.getBooleanExtra(KEY_SKIP_LOCK_SCREEN, false);
        } catch (Throwable t) {
            // 外部传入的 intent 可能无法解析
            return false;
        }
    }

    private SecurityGuardContext() {
    }
}
