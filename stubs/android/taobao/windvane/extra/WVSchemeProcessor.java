// Stand-in for WindVane's URL scheme rewriter (not served): URLs pass unchanged.
package android.taobao.windvane.extra;

import android.taobao.windvane.webview.WVSchemeIntercepterInterface;

public class WVSchemeProcessor implements WVSchemeIntercepterInterface {
    @Override
    public String dealUrlScheme(String url) {
        return url;
    }
}
