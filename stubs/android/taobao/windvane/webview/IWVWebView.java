// Stand-in for the WindVane SDK's web view interface (not served): what plugins and the bridge use of a page host.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    Context getContext();

    View getView();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);
}
