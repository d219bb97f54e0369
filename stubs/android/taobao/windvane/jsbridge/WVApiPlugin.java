// Stand-in for the WindVane SDK's JS bridge plugin base (not served): one instance per web view.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object paramObj;

    public void initialize(Context context, IWVWebView webView) {
        initialize(context, webView, null);
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        this.mContext = context;
        this.mWebView = webView;
        this.paramObj = paramObj;
    }

    /**
     * Runs one action; returns false when the action is not handled, and the bridge then answers
     * HY_NO_HANDLER unless the plugin already answered.
     */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
