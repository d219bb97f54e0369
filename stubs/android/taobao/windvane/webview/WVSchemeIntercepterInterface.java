// Stand-in for the WindVane SDK's URL scheme rewriter interface (not served).
package android.taobao.windvane.webview;

public interface WVSchemeIntercepterInterface {
    String dealUrlScheme(String url);
}
