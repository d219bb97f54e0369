// Stand-in for the login SDK's login return envelope (not served): data holds the AliUserResponseData JSON.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {
    public String data;
    public String showLoginId;
    public String h5Url;
    public Map<String, String> extMap;
}
