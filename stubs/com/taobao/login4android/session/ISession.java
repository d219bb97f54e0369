// Stand-in for the login SDK's session interface (not served): the session fields the app and SDK helpers read.
package com.taobao.login4android.session;

public interface ISession {
    boolean checkSessionValid();

    String getUserId();

    String getNick();

    String getDisplayNick();

    String getSid();

    String getEcode();

    String getHeadPicLink();

    String getLoginToken();

    String getOldUserId();

    String getOldNick();

    /**
     * Stores a freshly logged-in account as the current session.
     */
    void injectSession(String userId, String nick, String displayNick, String sid, String ecode,
                       String headPicLink, String loginToken);

    void clearSessionInfo();
}
