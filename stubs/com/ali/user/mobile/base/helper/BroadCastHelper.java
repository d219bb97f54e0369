// Stand-in for the login SDK's broadcast helper (not served): turns the SDK's internal results into the LoginAction broadcasts the app listens to.
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;

import java.util.HashMap;
import java.util.Map;

public class BroadCastHelper {
    public static final String ACTION_SDK_SUCCESS = "com.ali.user.sdk.login.SUCCESS";
    public static final String ACTION_SDK_FAIL = "com.ali.user.sdk.login.FAIL";
    public static final String ACTION_SDK_NETWORK_ERROR = "com.ali.user.sdk.login.NETWORK_ERROR";
    public static final String ACTION_SDK_CANCEL = "com.ali.user.sdk.login.CANCEL";

    public static void sendBroadcast(LoginAction action, boolean isSuccess, int code, String message,
                                     Map<String, String> extras, String desc) {
        Context context = DataProviderFactory.getApplicationContext();
        Map<String, String> all = new HashMap<>();
        if (extras != null) {
            all.putAll(extras);
        }
        if (!isSuccess) {
            all.put("errorCode", String.valueOf(code));
        }
        if (message != null && !all.containsKey("message")) {
            all.put("message", message);
        }
        if (action == LoginAction.NOTIFY_LOGIN_SUCCESS || action == LoginAction.NOTIFY_LOGIN_FAILED
                || action == LoginAction.NOTIFY_LOGIN_CANCEL) {
            LoginStatus.resetLoginFlag();
        }
        LoginBroadcastHelper.sendLoginBroadcast(context, action, all);
    }

    public static void sendLoginFailBroadcast(int code, String message) {
        sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, code, message, null, "login fail");
    }

    /**
     * The SDK's own result actions are mapped to the public LoginAction names; any other intent is
     * sent to this package unchanged.
     */
    public static void sendLocalBroadCast(Intent intent) {
        if (intent == null) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                extras.put(key, v == null ? null : String.valueOf(v));
            }
        }
        String action = intent.getAction();
        if (ACTION_SDK_SUCCESS.equals(action)) {
            sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, true, 0, null, extras, "sdk success");
        } else if (ACTION_SDK_FAIL.equals(action) || ACTION_SDK_NETWORK_ERROR.equals(action)) {
            int code = -1;
            try {
                code = Integer.parseInt(extras.get("errorCode"));
            } catch (Throwable ignored) {
            }
            sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, code, null, extras, "sdk fail");
        } else if (ACTION_SDK_CANCEL.equals(action)) {
            sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL, false, 0, null, extras, "sdk cancel");
        } else {
            Context context = DataProviderFactory.getApplicationContext();
            if (context != null) {
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }
}
