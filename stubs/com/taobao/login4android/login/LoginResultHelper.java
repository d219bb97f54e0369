// Stand-in for the login SDK's result helper (not served): writes a successful login into the session and announces it; opens H5 pages for server actions.
package com.taobao.login4android.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.session.SessionManager;

import java.util.Map;

public class LoginResultHelper {

    /**
     * A stored session of another user is cleared first, so two accounts never mix; then the
     * SDK's success action is sent, which reaches the app as NOTIFY_LOGIN_SUCCESS.
     */
    public static void saveLoginData(LoginReturnData loginData, Map<String, String> ext) {
        if (loginData == null) {
            return;
        }
        AliUserResponseData data = null;
        try {
            data = JSON.parseObject(loginData.data, AliUserResponseData.class);
        } catch (Throwable ignored) {
        }
        if (data == null || TextUtils.isEmpty(data.userId)) {
            BroadCastHelper.sendLoginFailBroadcast(711, "");
            return;
        }
        SessionManager session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        if (!TextUtils.isEmpty(session.getUserId()) && !TextUtils.equals(session.getUserId(), data.userId)) {
            session.clearSessionInfo();
        }
        LoginDataHelper.onLoginSuccess(loginData, data, session);
        LoginDataHelper.handleHistory(loginData, session, data, ext);

        Intent intent = new Intent(BroadCastHelper.ACTION_SDK_SUCCESS);
        intent.putExtra("nick", data.nick);
        intent.putExtra("uid", data.userId);
        String loginType = ext == null ? null : ext.get("loginType");
        if (TextUtils.isEmpty(loginType) && data.loginServiceExt != null) {
            loginType = data.loginServiceExt.get("loginType");
        }
        intent.putExtra("loginType", loginType);
        BroadCastHelper.sendLocalBroadCast(intent);
    }

    /**
     * Opens the H5 page the server asked for (the returned data's h5Url); without one nothing
     * happens.
     */
    public static void gotoH5PlaceHolder(Activity activity, LoginReturnData data, LoginParam loginParam) {
        if (activity == null || data == null || TextUtils.isEmpty(data.h5Url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.h5Url)));
        } catch (Throwable ignored) {
        }
    }
}
