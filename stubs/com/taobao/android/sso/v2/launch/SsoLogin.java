// Stand-in for the SSO v2 launcher (not served): hands the login to the installed Taobao or Alipay app by intent.
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class SsoLogin {
    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /** SSO v2 needs the Taobao app on the phone. */
    public static boolean isSupportTBSsoV2(Context context) {
        return isInstalled(context, TAOBAO_PACKAGE);
    }

    private static boolean isInstalled(Context context, String pkg) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks Taobao to authorise; its answer comes back to the named result activity. Throws when
     * Taobao is not installed, which the caller reports.
     */
    public static void launchTao(Activity activity, ISsoRemoteParam param, String resultActivityName) {
        if (!isSupportTBSsoV2(activity)) {
            throw new IllegalStateException("taobao not installed");
        }
        Uri uri = new Uri.Builder().scheme("tbopen").authority("sso")
                .appendQueryParameter("ttid", param == null ? "" : String.valueOf(param.getTtid()))
                .appendQueryParameter("appKey", param == null ? "" : String.valueOf(param.getAppKey()))
                .appendQueryParameter("targetUrl", activity.getPackageName() + "/" + resultActivityName)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(TAOBAO_PACKAGE);
        activity.startActivity(intent);
    }

    public static void launchAlipay(Activity activity, String signType) {
        if (!isInstalled(activity, ALIPAY_PACKAGE)) {
            throw new IllegalStateException("alipay not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=20000067&sign_type=" + signType));
        intent.setPackage(ALIPAY_PACKAGE);
        activity.startActivity(intent);
    }
}
