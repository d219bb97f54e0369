// Stand-in for AliWeex's web view facade for WindVane plugins (not served): the Weex page stands where a web view would; no script can run in it.
package com.alibaba.aliweex.adapter.module;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.weex.WXSDKInstance;

public class WXWVWebView implements IWVWebView {
    private final WXSDKInstance mInstance;

    public WXWVWebView(WXSDKInstance instance) {
        mInstance = instance;
    }

    @Override
    public Context getContext() {
        return mInstance.getContext();
    }

    @Override
    public View getView() {
        return mInstance.getContainerView();
    }

    @Override
    public String getUrl() {
        return mInstance.getBundleUrl();
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void evaluateJavascript(String script) {
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }
}
