/*
 * Adapts a PHAWVUCWebView to PHA's IWebView. Loading, lifecycle and destroy calls pass straight to
 * the wrapped view. The client setters wrap PHA's callbacks in PhaWebViewClient and
 * PhaWebChromeClient. The client set here also stamps the view's first page-finished time, which
 * completes the three stage times that the view records.
 */
package com.prilatia.store.retail.framework.browser.pha.web;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.uc.webview.export.WebView;

/**
 * PHA 的 IWebView 实现，包装一个 PHAWVUCWebView
 */
public class PhaWebView implements IWebView {

    @NonNull
    public final PHAWVUCWebView mWebView;

    public PhaWebView(@NonNull Context context) {
        // The view is new, so its mPageStart is taken at this moment.
        this(new PHAWVUCWebView(context));
    }

    /**
     * Wraps an existing (for example prerendered) web view; its loaded page is kept.
     */
    public PhaWebView(@NonNull PHAWVUCWebView webView) {
        mWebView = webView;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        // Each call installs a new client around the given one. The finish time is stored before
        // the wrapped client hears of the finish.
        mWebView.setWebViewClient(new PhaWebViewClient(mWebView.getContext(), client, this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finished load is the preload end that prerender timings report.
                // (PhaWebViewClient has its own mWebView, the IWebView wrapper.)
                PHAWVUCWebView webView = PhaWebView.this.mWebView;
                if (webView.mPreloadPageFinishedLoad == 0) {
                    webView.mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        mWebView.setWebChromeClient(new PhaWebChromeClient(client, this));
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void destroy() {
        mWebView.coreDestroy();
    }
}
