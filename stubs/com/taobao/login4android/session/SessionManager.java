// Stand-in for the login SDK's session manager (not served): one session kept in SharedPreferences so it survives a restart.
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionManager implements ISession {
    private static final String PREF_NAME = "login4android_session";
    private static final String K_USER_ID = "userId";
    private static final String K_NICK = "nick";
    private static final String K_DISPLAY_NICK = "displayNick";
    private static final String K_SID = "sid";
    private static final String K_ECODE = "ecode";
    private static final String K_HEAD_PIC = "headPicLink";
    private static final String K_LOGIN_TOKEN = "loginToken";
    private static final String K_OLD_USER_ID = "oldUserId";
    private static final String K_OLD_NICK = "oldNick";

    private static volatile SessionManager sInstance;
    private final SharedPreferences prefs;
    private final Context owner;

    private SessionManager(Context context) {
        owner = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One manager per application instance: a new Application (a restarted process) reads its own
     * stored session.
     */
    public static SessionManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SessionManager current = sInstance;
        if (current == null || current.owner != app) {
            synchronized (SessionManager.class) {
                current = sInstance;
                if (current == null || current.owner != app) {
                    current = new SessionManager(app);
                    sInstance = current;
                }
            }
        }
        return current;
    }

    @Override
    public boolean checkSessionValid() {
        return !TextUtils.isEmpty(getSid()) && !TextUtils.isEmpty(getUserId());
    }

    @Override
    public String getUserId() {
        return prefs.getString(K_USER_ID, null);
    }

    @Override
    public String getNick() {
        return prefs.getString(K_NICK, null);
    }

    @Override
    public String getDisplayNick() {
        String display = prefs.getString(K_DISPLAY_NICK, null);
        return TextUtils.isEmpty(display) ? getNick() : display;
    }

    @Override
    public String getSid() {
        return prefs.getString(K_SID, null);
    }

    @Override
    public String getEcode() {
        return prefs.getString(K_ECODE, null);
    }

    @Override
    public String getHeadPicLink() {
        return prefs.getString(K_HEAD_PIC, null);
    }

    @Override
    public String getLoginToken() {
        return prefs.getString(K_LOGIN_TOKEN, null);
    }

    @Override
    public String getOldUserId() {
        return prefs.getString(K_OLD_USER_ID, null);
    }

    @Override
    public String getOldNick() {
        return prefs.getString(K_OLD_NICK, null);
    }

    @Override
    public void injectSession(String userId, String nick, String displayNick, String sid, String ecode,
                              String headPicLink, String loginToken) {
        prefs.edit()
                .putString(K_USER_ID, userId)
                .putString(K_NICK, nick)
                .putString(K_DISPLAY_NICK, displayNick)
                .putString(K_SID, sid)
                .putString(K_ECODE, ecode)
                .putString(K_HEAD_PIC, headPicLink)
                .putString(K_LOGIN_TOKEN, loginToken)
                .commit();
    }

    /**
     * The account being cleared is remembered as the "old" one, which logout broadcasts carry.
     */
    @Override
    public void clearSessionInfo() {
        String userId = getUserId();
        String nick = getNick();
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (!TextUtils.isEmpty(userId)) {
            editor.putString(K_OLD_USER_ID, userId).putString(K_OLD_NICK, nick);
        }
        editor.commit();
    }
}
