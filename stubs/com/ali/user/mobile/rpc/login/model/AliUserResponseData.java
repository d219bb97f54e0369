// Stand-in for the login SDK's login response body (not served): the account fields written into the session.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class AliUserResponseData {
    public String userId;
    public String nick;
    public String displayNick;
    public String sid;
    public String ecode;
    public String headPicLink;
    public String autoLoginToken;
    public Map<String, String> loginServiceExt;
}
