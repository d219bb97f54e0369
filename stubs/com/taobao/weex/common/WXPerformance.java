// Stand-in for the Weex SDK's performance record handed to the user-track adapter (not served).
package com.taobao.weex.common;

public class WXPerformance {
    public String pageName;
}
