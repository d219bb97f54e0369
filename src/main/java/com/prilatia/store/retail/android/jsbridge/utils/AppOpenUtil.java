/*
 * Static helpers that check for, launch and link out to other apps through PackageManager and
 * implicit intents. Each method is independent and keeps no state, and the private constructor
 * stops instances from being made.
 */
package com.prilatia.store.retail.android.jsbridge.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 检测、打开其他应用的工具类
 */
public final class AppOpenUtil {

    private AppOpenUtil() {
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        // A null context or an empty name counts as not installed, and no lookup is made.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask for no extra package detail. The call throws NameNotFoundException when
            // the package is missing, which is the false branch.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 通过包名打开应用的启动页
     *
     * @throws ActivityNotFoundException 应用没有启动页时
     */
    public static void openAppByPackageName(Context context, String packageName) {
        // Unlike the other two helpers, this one has no null guard, so the context must be
        // non-null. The launch intent is null both when the package is absent and when it has no
        // launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException("no launch activity for " + packageName);
        }
        // NEW_TASK: the context may be the application, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用系统浏览器打开链接，例如应用的下载页；空链接或没有浏览器时返回 false
     */
    public static boolean openUrlBySystemBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Only ActivityNotFoundException is turned into false. Any other exception from
        // startActivity reaches the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // BROWSABLE limits the match to activities that agree to be opened from a link.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
