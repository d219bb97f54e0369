// Stand-in for the login SDK's login-state flags (not served): in-memory flags of the running login.
package com.taobao.login4android.constants;

public class LoginStatus {
    private static volatile boolean sLogining;
    private static volatile boolean sFromChangeAccount;
    private static volatile long sLastRefreshCookieTime;

    public static boolean isLogining() {
        return sLogining;
    }

    public static void setLogining(boolean logining) {
        sLogining = logining;
    }

    public static boolean isFromChangeAccount() {
        return sFromChangeAccount;
    }

    public static void setFromChangeAccount(boolean fromChangeAccount) {
        sFromChangeAccount = fromChangeAccount;
    }

    public static void resetLoginFlag() {
        sLogining = false;
        sFromChangeAccount = false;
    }

    public static void setLastRefreshCookieTime(long time) {
        sLastRefreshCookieTime = time;
    }

    public static long getLastRefreshCookieTime() {
        return sLastRefreshCookieTime;
    }
}
