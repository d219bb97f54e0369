/*
 * Holds app-wide state in static fields. The Application is set once by init, and the front
 * Activity is tracked through lifecycle callbacks. Environment, app key, channel and login come
 * from YPreference, a string resource and services from BundlePlatform. init must run first,
 * because most getters read sApplication without a null check.
 */
package com.prilatia.store.retail.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.login.YPLoginService;
import com.prilatia.store.retail.framework.service.SecurityService;
import com.prilatia.store.retail.framework.service.YPreference;
import com.ut.device.UTDevice;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 应用全局上下文：Application、当前Activity、渠道与环境信息
 */
public class AppContext {

    private static final String APP_SCHEME = "tmypretail";
    private static final String APP_TAG = "TmYpRetail";

    /**
     * Null until init, and any getter that uses it throws before then.
     */
    private static Application sApplication;
    /**
     * Starts as an empty reference, so getCurrentActivity returns null before any activity is
     * created.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    public static void init(Application application) {
        sApplication = application;
        // The activity in front is kept weakly, so a finished page is never held here.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume record the activity, so the latest page to come to the
                // front wins.
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed page is the recorded one.
                // Destroying a page in the background keeps the front page.
                if (sCurrentActivity.get() == activity) {
                    sCurrentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Resources getResources() {
        return sApplication.getResources();
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    /**
     * The mtop environment: the value stored under YPreference.KEY_MTOP_ENV, online by default.
     */
    public static int getEnv() {
        // Reads the stored env int on every call, so a switched environment takes effect at once.
        return YPreference.getInt(YPreference.KEY_MTOP_ENV, EnvModeEnum.ONLINE.getEnvMode());
    }

    public static boolean isOnlineEnv() {
        return getEnv() == EnvModeEnum.ONLINE.getEnvMode();
    }

    public static boolean isPreEnv() {
        return getEnv() == EnvModeEnum.PREPARE.getEnvMode();
    }

    public static boolean isDailyEnv() {
        // The daily environment is the mtop TEST mode.
        return getEnv() == EnvModeEnum.TEST.getEnvMode();
    }

    public static boolean isWebOnlineEnv() {
        // For web, online is the same test as for mtop.
        return isOnlineEnv();
    }

    /**
     * App keys live in the security module, indexed by environment.
     */
    public static String getAppKey(EnvModeEnum env) {
        // Without a SecurityService, the key is null rather than an exception.
        SecurityService service = BundlePlatform.getService(SecurityService.class);
        return service == null ? null : service.getAppKey(env.getEnvMode());
    }

    public static String getAppKey() {
        // Maps the stored int back to its enum. For example, a stored value equal to PREPARE's
        // mode gives the prepare key, and an int that matches no mode falls back to the online
        // key.
        for (EnvModeEnum env : EnvModeEnum.values()) {
            if (env.getEnvMode() == getEnv()) {
                return getAppKey(env);
            }
        }
        return getAppKey(EnvModeEnum.ONLINE);
    }

    public static String getTTID() {
        // The ttid comes from a string resource, so it is set at build time.
        return sApplication.getString(R.string.ttid);
    }

    /**
     * The channel is the part of the ttid before "@".
     */
    public static String getChannelId() {
        String ttid = getTTID();
        // For example, "abc@xyz" gives "abc". With no "@", or an "@" at index 0, the whole ttid is
        // returned.
        int index = ttid.indexOf('@');
        return index > 0 ? ttid.substring(0, index) : ttid;
    }

    public static String getAppId() {
        return sApplication.getPackageName();
    }

    public static String getAppTag() {
        return APP_TAG;
    }

    public static String getAppScheme() {
        return APP_SCHEME;
    }

    public static String getUtdId() {
        return UTDevice.getUtdid(sApplication);
    }

    public static boolean isLogin() {
        YPLoginService service = BundlePlatform.getService(YPLoginService.class);
        // Counts as logged out when the login service is missing.
        return service != null && service.isLogin();
    }

    /**
     * The id of the app's drawable with this name, 0 if there is none.
     */
    public static int getDrawableIdentifier(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name, the same value as for an empty
        // name.
        return sApplication.getResources().getIdentifier(name, "drawable", sApplication.getPackageName());
    }
}
