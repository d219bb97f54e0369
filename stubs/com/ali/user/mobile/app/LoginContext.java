// Stand-in for the login SDK's timing context (not served): start times the SDK's reporting code reads and resets.
package com.ali.user.mobile.app;

public class LoginContext {
    public static volatile long sSingleLoginStartTime = 0L;
    public static volatile long sLoginRpcStartTime = 0L;
}
