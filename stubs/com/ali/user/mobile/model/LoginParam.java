// Stand-in for the login SDK's login parameters (not served): the fields a login attempt carries.
package com.ali.user.mobile.model;

public class LoginParam {
    public String traceId;
    public String loginSourcePage;
    public String loginSourceType;
    public String loginType;
    public String tokenType;
    public String errorCode;
    public int loginSite;
    public String loginAccount;
    public String loginPassword;
    public String smsCode;
}
