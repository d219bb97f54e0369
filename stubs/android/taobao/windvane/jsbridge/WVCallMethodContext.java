// Stand-in for the WindVane SDK's bridge call record (not served): one "Object.method" call from a page.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallMethodContext {
    public IWVWebView webview;
    public String objectName;
    public String methodName;
    public String token;
    public String params;
    public IJsApiSucceedCallBack succeedCallBack;
    public IJsApiFailedCallBack failedCallBack;
}
