// Stand-in for the login SDK's login controller (not served): checks the entered account and password and hands a good login to LoginResultHelper.
package com.taobao.login4android.login;

import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginController {
    /** The SDK's failure codes for a missing account or password. */
    public static final int ERROR_EMPTY_ACCOUNT = 10001;
    public static final int ERROR_EMPTY_PASSWORD = 10002;

    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    /**
     * A non-empty account and password (or mobile and SMS code) log in; an empty one fails with
     * NOTIFY_LOGIN_FAILED. The user id is derived from the account so the same account always
     * gets the same id; the sid is new on every login.
     *
     * @return null on success, else the error message shown to the user
     */
    public String login(LoginParam param) {
        String account = param == null ? null : param.loginAccount;
        String secret = param == null ? null : (TextUtils.isEmpty(param.loginPassword) ? param.smsCode : param.loginPassword);
        if (account == null || TextUtils.isEmpty(account.trim())) {
            String msg = "请输入账号";
            BroadCastHelper.sendLoginFailBroadcast(ERROR_EMPTY_ACCOUNT, msg);
            LoginStatus.resetLoginFlag();
            return msg;
        }
        if (TextUtils.isEmpty(secret)) {
            String msg = "请输入密码";
            BroadCastHelper.sendLoginFailBroadcast(ERROR_EMPTY_PASSWORD, msg);
            LoginStatus.resetLoginFlag();
            return msg;
        }
        // Any non-empty password or SMS code is accepted here and the session is built locally,
        // unlike the real login SDK, which has its login server check the credentials before any
        // session exists.
        account = account.trim();
        AliUserResponseData data = new AliUserResponseData();
        long id = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
        data.userId = String.valueOf(id % 10000000000L);
        data.nick = account;
        data.displayNick = account;
        data.sid = UUID.randomUUID().toString().replace("-", "");
        data.ecode = UUID.randomUUID().toString().replace("-", "");
        data.autoLoginToken = UUID.randomUUID().toString();
        data.loginServiceExt = new HashMap<>();
        data.loginServiceExt.put("loginType", param.loginType == null ? "passwordLogin" : param.loginType);

        LoginReturnData returnData = new LoginReturnData();
        returnData.showLoginId = account;
        returnData.data = JSON.toJSONString(data);
        Map<String, String> ext = new HashMap<>();
        ext.put("loginType", data.loginServiceExt.get("loginType"));
        LoginResultHelper.saveLoginData(returnData, ext);
        return null;
    }

    /**
     * Nothing else is stored for a user here: Login.logout has made the session invalid and clears it
     * once the logout broadcast has been handled.
     */
    public void clearLoginInfo(String userId) {
    }
}
