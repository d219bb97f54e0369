// Stand-in for the WindVane SDK's "__windvane__" JavaScript interface (not served): passes a page's "Object.method" call to WVJsBridge; results go back to the page through the web view.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WVBridgeEngine {
    private static ExecutorService sExecutors = Executors.newFixedThreadPool(2);

    private final IWVWebView mWebView;

    public WVBridgeEngine(IWVWebView webView) {
        mWebView = webView;
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void nativeCall(String method, String argument, String token, String url) {
        String[] names = method == null ? new String[0] : method.split("\\.");
        if (names.length != 2) {
            new WVCallBackContext(mWebView, token, "", "", null, null).error(new WVResult(WVResult.NO_METHOD));
            return;
        }
        final WVCallMethodContext ctx = new WVCallMethodContext();
        ctx.webview = mWebView;
        ctx.objectName = names[0];
        ctx.methodName = names[1];
        ctx.token = token;
        ctx.params = TextUtils.isEmpty(argument) ? "{}" : argument;
        WVJsBridge.getInstance().callMethod(ctx, url);
    }
}
