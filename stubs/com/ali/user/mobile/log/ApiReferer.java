// Stand-in for the login SDK's trace ids (not served): a unique id per login attempt.
package com.ali.user.mobile.log;

import java.util.UUID;

public class ApiReferer {
    public static String generateTraceId(String loginType, String sourcePage) {
        return loginType + "_" + sourcePage + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
