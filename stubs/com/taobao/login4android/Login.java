// Stand-in for the login4android SDK entry point (not served): a plain local session; the login UI is the app's own fragments in a host activity.
package com.taobao.login4android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class Login {

    private static volatile boolean sInited;

    public static void init(Context context, String ttid, String version, LoginEnvType envType, DefaultTaobaoAppProvider provider) {
        DefaultTaobaoAppProvider dataProvider = provider != null ? provider : new DefaultTaobaoAppProvider();
        dataProvider.setContext(context);
        dataProvider.setTTID(ttid);
        dataProvider.setAppVersion(version);
        dataProvider.setEnvType(envType == null ? LoginEnvType.ONLINE.getSdkEnvType() : envType.getSdkEnvType());
        DataProviderFactory.setDataProvider(dataProvider);
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    private static ISession session() {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? null : SessionManager.getInstance(context);
    }

    public static boolean checkSessionValid() {
        ISession s = session();
        return s != null && s.checkSessionValid();
    }

    public static String getUserId() {
        ISession s = session();
        return s == null ? null : s.getUserId();
    }

    public static String getNick() {
        ISession s = session();
        return s == null ? null : s.getNick();
    }

    public static String getDisplayNick() {
        ISession s = session();
        return s == null ? null : s.getDisplayNick();
    }

    public static String getSid() {
        ISession s = session();
        return s == null ? null : s.getSid();
    }

    public static String getEcode() {
        ISession s = session();
        return s == null ? null : s.getEcode();
    }

    public static String getHeadPicLink() {
        ISession s = session();
        return s == null ? null : s.getHeadPicLink();
    }

    public static String getLoginToken() {
        ISession s = session();
        return s == null ? null : s.getLoginToken();
    }

    public static boolean getCommentUsed() {
        return false;
    }

    /**
     * With a valid session the login is confirmed at once (NOTIFY_LOGIN_SUCCESS). Without one the
     * host activity with the app's login fragments is opened when showUI is set; otherwise the
     * attempt fails quietly with NOTIFY_LOGIN_FAILED.
     */
    public static void login(boolean showUI) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return;
        }
        if (checkSessionValid()) {
            Map<String, String> extras = new HashMap<>();
            extras.put("nick", getNick());
            extras.put("uid", getUserId());
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, true, 0, "", extras, "auto login");
            return;
        }
        if (showUI) {
            if (LoginStatus.isLogining() && UserLoginActivity.isShowing()) {
                return;
            }
            LoginStatus.setLogining(true);
            Intent intent = new Intent(context, UserLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            BroadCastHelper.sendLoginFailBroadcast(-1, "no session");
        }
    }

    /**
     * Clears the session and tells the app with NOTIFY_LOGOUT; nothing is sent when no one was
     * logged in.
     */
    public static void logout(Context ignored) {
        final ISession s = session();
        if (s == null) {
            return;
        }
        String userId = s.getUserId();
        String nick = s.getNick();
        LoginStatus.resetLoginFlag();
        if (TextUtils.isEmpty(userId)) {
            s.clearSessionInfo();
            return;
        }
        // The session is invalid at once; the leaving user's id stays readable to the logout
        // receivers (the device is unbound from it) and is cleared after them.
        s.injectSession(userId, nick, s.getDisplayNick(), null, null, null, null);
        Map<String, String> extras = new HashMap<>();
        extras.put("logoutType", LoginConstants.LogoutType.NORMAL_LOGOUT.getType());
        extras.put("nick", nick);
        extras.put("uid", userId);
        LoginBroadcastHelper.sendLoginBroadcast(DataProviderFactory.getApplicationContext(), LoginAction.NOTIFY_LOGOUT,
                extras, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        s.clearSessionInfo();
                    }
                });
    }
}
