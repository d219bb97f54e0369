// Stand-in for the login SDK's history account record (not served).
package com.ali.user.mobile.rpc;

public class HistoryAccount {
    public String userId;
    public String nick;
    public String loginAccount;
}
