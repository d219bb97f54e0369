// Stand-in for the WindVane SDK's per-call callback (not served): sends one result back to the page.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {
    private final IWVWebView webview;
    private final String token;
    private final String objectName;
    private final String methodName;
    private final IJsApiSucceedCallBack succeedCallBack;
    private final IJsApiFailedCallBack failedCallBack;
    private volatile boolean answered;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null, null, null, null, null);
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName,
                             IJsApiSucceedCallBack succeedCallBack, IJsApiFailedCallBack failedCallBack) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
        this.succeedCallBack = succeedCallBack;
        this.failedCallBack = failedCallBack;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMethodName() {
        return methodName;
    }

    /** True once success or error has been sent; the bridge uses it to avoid a second answer. */
    public boolean isAnswered() {
        return answered;
    }

    public void success() {
        success(WVResult.RET_SUCCESS);
    }

    public void success(WVResult result) {
        if (result == null) {
            result = WVResult.RET_SUCCESS;
        }
        result.setSuccess();
        success(result.toJsonString());
    }

    public void success(String result) {
        answered = true;
        if (succeedCallBack != null) {
            succeedCallBack.succeed(result);
        } else {
            callJs("onSuccess", result, false);
        }
    }

    public void successAndKeepAlive(String result) {
        answered = true;
        if (succeedCallBack instanceof IExtJsApiSuccessCallBack) {
            ((IExtJsApiSuccessCallBack) succeedCallBack).successAndKeepAlive(result);
        } else if (succeedCallBack != null) {
            succeedCallBack.succeed(result);
        } else {
            callJs("onSuccess", result, true);
        }
    }

    public void error() {
        error(WVResult.RET_FAIL);
    }

    public void error(WVResult result) {
        if (result == null) {
            result = WVResult.RET_FAIL;
        }
        error(result.toJsonString());
    }

    public void error(String result) {
        answered = true;
        if (failedCallBack != null) {
            failedCallBack.fail(result);
        } else {
            callJs("onFailure", result, false);
        }
    }

    /** Without callbacks the result is written straight into the page through its web view. */
    private void callJs(String function, String result, boolean keepAlive) {
        if (webview == null) {
            return;
        }
        String params = (result == null ? "{}" : result).replace("\\", "\\\\").replace("'", "\\'");
        String js = "javascript:window.__windvane__&&window.__windvane__." + function + "&&window.__windvane__."
                + function + "('" + token + "','" + params + "'" + (keepAlive ? ", true" : "") + ");";
        webview.evaluateJavascript(js);
    }
}
