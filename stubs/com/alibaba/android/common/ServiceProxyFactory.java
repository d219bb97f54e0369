// Stand-in for com.alibaba.android.common's ServiceProxyFactory (not served): holds the proxy the app registers.
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static volatile ServiceProxy sProxy;

    public static void registerProxy(ServiceProxy proxy) {
        sProxy = proxy;
    }

    public static ServiceProxy getProxy() {
        return sProxy;
    }
}
