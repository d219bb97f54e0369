// Stand-in for the Taobao SSO SDK's entry (not served): keeps the trace parameters of the running SSO login.
package com.taobao.android;

import com.ali.user.mobile.model.LoginParam;

public class TBSsoLogin {
    private static volatile LoginParam sTraceParam;

    public static void setTraceParam(LoginParam param) {
        sTraceParam = param;
    }

    public static LoginParam getTraceParam() {
        return sTraceParam;
    }
}
