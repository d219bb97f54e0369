// Stand-in for the WindVane SDK's holder of the URL scheme rewriter (not served).
package android.taobao.windvane.webview;

public class WVSchemeInterceptService {
    private static volatile WVSchemeIntercepterInterface sIntercepter;

    public static void registerWVURLintercepter(WVSchemeIntercepterInterface intercepter) {
        sIntercepter = intercepter;
    }

    public static WVSchemeIntercepterInterface getWVSchemeIntercepter() {
        return sIntercepter;
    }
}
