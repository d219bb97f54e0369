// Stand-in for the login SDK's login data helper (not served): writes a successful login into the session; no account history is kept.
package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.session.ISession;

import java.util.Map;

public class LoginDataHelper {

    public static void onLoginSuccess(LoginReturnData loginData, AliUserResponseData data, ISession session) {
        if (data == null || session == null) {
            throw new IllegalStateException("no login data");
        }
        session.injectSession(data.userId, data.nick, data.displayNick, data.sid, data.ecode,
                data.headPicLink, data.autoLoginToken);
    }

    /**
     * The app turns history off (maxHistoryAccount 0), so there is nothing to keep.
     */
    public static void handleHistory(LoginReturnData loginData, ISession session, AliUserResponseData data, Map<String, String> ext) {
    }
}
