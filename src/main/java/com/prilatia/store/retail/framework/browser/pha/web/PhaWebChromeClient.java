/*
 * Adapts the web engine's chrome-client callbacks to an IWebChromeClient delegate. Each override
 * lets the base class run, then forwards the event to mDelegate, passing the stored IWebView
 * instead of the engine WebView. Console messages reverse that order: the delegate is asked first,
 * and the base class runs only if the delegate declines.
 */
package com.prilatia.store.retail.framework.browser.pha.web;

import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.uc.webview.export.WebView;

public class PhaWebChromeClient extends WVUCWebChromeClient {

    /**
     * Receives every forwarded callback; being final, one delegate serves the client for its whole
     * lifetime.
     */
    @NonNull
    public final IWebChromeClient mDelegate;
    /**
     * Handed to the delegate in place of the engine's WebView argument, which is never forwarded.
     */
    @NonNull
    public final IWebView mWebView;

    public PhaWebChromeClient(@NonNull IWebChromeClient delegate, @NonNull IWebView webView) {
        mDelegate = delegate;
        mWebView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mDelegate.onReceivedTitle(mWebView, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The delegate gets first refusal; returning true consumes the message and skips the base
        // class handling.
        if (mDelegate.onConsoleMessage(consoleMessage)) {
            return true;
        }

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mDelegate.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        mDelegate.onReceivedIcon(mWebView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        mDelegate.onReceivedTouchIconUrl(mWebView, url, precomposed);
    }
}
