/*
 * Reads facts about the running app from AppContext's context: the debuggable flag, label,
 * version, and the name of the current process. The process name is worked out once and cached in
 * sProcessName. It also starts the web container by class name, putting the URL and optional title
 * under the same extra keys that WebContainerActivity reads.
 */
package com.prilatia.store.retail.framework.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.prilatia.store.retail.framework.AppContext;

import java.util.List;

/**
 * 应用信息、进程与调试状态、网页容器入口
 */
public class AppUtils {

    /** The web container page, by name: it is started like any other page of the app. */
    public static final String WEB_CONTAINER_ACTIVITY = "com.prilatia.store.retail.framework.browser.WebContainerActivity";
    public static final String KEY_WEB_TITLE = "title";
    public static final String KEY_WEB_URL = "url";

    private static String sProcessName;

    public interface Consumer<T> {
        void accept(T t);
    }

    public static class AppInfo {
        public String name;
        public String packageName;
        public String versionName;
        public int versionCode;

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }

    public static boolean isAppDebug() {
        Context context = AppContext.getContext();
        // This is false when no context exists yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isAppDebug();
    }

    public static AppInfo getAppInfo() {
        Context context = AppContext.getContext();
        AppInfo info = new AppInfo();
        // AppContext must already hold a context here. The name is the application label.
        info.packageName = context.getPackageName();
        info.name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.versionName = packageInfo.versionName;
            info.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            info.versionName = "";
        }
        return info;
    }

    public static String getCurrentProcessName() {
        // The cache is filled after the first answer. Two threads may both compute it, and they
        // get the same name.
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        // Android P and later report the process name directly; earlier versions search the
        // running processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == Process.myPid()) {
                        name = process.processName;
                    }
                }
            }
        }
        // As a last resort the package name, which is the main process's default name, is used. If
        // the context is null too, null is returned and cached as null, so a later call tries
        // again.
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        sProcessName = name;
        return name;
    }

    public static boolean isMainProcess() {
        Context context = AppContext.getContext();
        // A call without a context gives false.
        return context != null && TextUtils.equals(getCurrentProcessName(), context.getPackageName());
    }

    public static void openWebContainer(Context context, String url) {
        openWebContainer(context, null, url);
    }

    public static void openWebContainer(Context context, String title, String url) {
        if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent();
        intent.setClassName(context, WEB_CONTAINER_ACTIVITY);
        intent.putExtra(KEY_WEB_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_WEB_TITLE, title);
        }
        // A non-activity context, such as the application context used when none is passed, has no
        // task to start into, so NEW_TASK is needed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
