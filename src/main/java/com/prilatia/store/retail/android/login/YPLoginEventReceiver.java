/*
 * Turns login SDK broadcasts into app-level YPLoginEvent messages posted through BundlePlatform,
 * and tells the registered YPLoginService about login and logout. The intent action is mapped onto
 * a LoginAction constant, and actions with no matching constant are ignored. On success the login
 * time is stored in preferences and user info is refreshed before the service callback. Failures
 * are reported with the error code and message taken from the intent extras.
 */
package com.prilatia.store.retail.android.login;

import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.login.LoginEventReceiver;
import com.prilatia.store.retail.framework.login.YPLoginEvent;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.YPreference;

import java.util.HashMap;

/**
 * Desc: 登录广播
 */
public class YPLoginEventReceiver extends LoginEventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        Logger.d("LoginSDK_", "LoginEvent", " onReceive " + intent.getAction());
        LoginAction action = null;
        try {
            // valueOf throws IllegalArgumentException for names that are not LoginAction
            // constants, and such broadcasts are dropped.
            action = LoginAction.valueOf(intent.getAction());
        } catch (IllegalArgumentException ex) {
            return;
        }

        switch (action) {
            case NOTIFY_LOGIN_SUCCESS:
                // On success the event is posted first, while on logout it is posted last, after
                // user info and the service have been updated.
                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.SDK_LOGIN_SUCCESS));
                // Stored as epoch milliseconds.
                YPreference.putLong("YP_LOGIN_TIME", System.currentTimeMillis());
                updateUserInfo();
                YPLoginService loginService = BundlePlatform.getService(YPLoginService.class);
                if (loginService != null) {
                    loginService.onUicLogin();
                }
                break;
            case NOTIFY_LOGOUT:
                updateUserInfo();
                YPLoginService loginService1 = BundlePlatform.getService(YPLoginService.class);
                if (loginService1 != null) {
                    loginService1.onUicLogout();
                }
                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.LOGOUT));
                break;
            case NOTIFY_LOGIN_FAILED:
                // Errors while reporting are swallowed, so LOGIN_FAILED is still posted.
                try {
                    String errorCode = intent.getStringExtra("errorCode");
                    String message = intent.getStringExtra("message");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("errorCode", errorCode);
                    params.put("message", message);
                    Logger.report("Login", "Event", "FAILED", params);
                } catch (Throwable t) {
                }

                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.LOGIN_FAILED));
                break;
            case NOTIFY_LOGIN_CANCEL:
                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.LOGIN_CANCEL));
                break;
            default:
                break;
        }
    }
}
