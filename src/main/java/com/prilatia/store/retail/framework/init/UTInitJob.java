/*
 * Registers the app with UT analytics. An anonymous IUTApplication answers UT's queries: the
 * version name, the channel id, request signing with the app key, and log output only in debug
 * builds. It supplies no crash listener and reports UT's crash handler as disabled. Afterwards the
 * display nick and user id are set as the user account.
 */
package com.prilatia.store.retail.framework.init;

import com.taobao.login4android.Login;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.AppUtils;

public class UTInitJob extends AbsContextJob {

    public static final String JOB_NAME = "UT";


    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        // Each callback reads AppContext or AppUtils when UT calls it, so the values are not fixed
        // at registration.
        UTAnalytics.getInstance().setAppApplicationInstance(AppContext.getApplication(), new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return AppUtils.getAppInfo().getVersionName();
            }

            @Override
            public String getUTChannel() {
                return AppContext.getChannelId();
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // A new authentication object built on the app key is created on each call.
                return new UTSecuritySDKRequestAuthentication(AppContext.getAppKey());
            }

            @Override
            public boolean isUTLogEnable() {
                return AppUtils.isAppDebug();
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });
        // The account is set once here at startup; nothing in this job updates it after a later
        // login.
        UTAnalytics.getInstance().updateUserAccount(Login.getDisplayNick(), Login.getUserId(), null);
    }
}
