/*
 * Bridges the engine's WebViewClient callbacks to an IWebViewClient delegate, converting request
 * and response objects between engine types and the IWebResourceRequest/IWebResourceResponse types
 * in both directions. Notification callbacks run the base class first, then forward to mDelegate
 * with the stored IWebView. Decision callbacks (URL overrides, request interception, key events)
 * ask the delegate first and fall back to the base class only when it returns false or null. URL
 * loads that differ from the current page and use a non-common scheme are handed to
 * BundlePlatform.route instead of being loaded.
 */
package com.prilatia.store.retail.framework.browser.pha.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.TempSwitches;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.prilatia.store.retail.framework.BundlePlatform;

import java.util.Map;
import java.util.TreeMap;

/**
 * A webview client for uc
 */
public class PhaWebViewClient extends WVUCWebViewClient {

    @NonNull
    public final IWebViewClient mDelegate;
    @NonNull
    public final IWebView mWebView;

    public PhaWebViewClient(@NonNull Context context, @NonNull IWebViewClient delegate, @NonNull IWebView webView) {
        super(context);
        mDelegate = delegate;
        mWebView = webView;
    }

    /**
     * Returns a live view rather than a snapshot: each getter reads the wrapped request on every
     * call.
     */
    public static IWebResourceRequest wrapWebResourceRequest(@NonNull final WebResourceRequest webResourceRequest) {
        return new IWebResourceRequest() {

            @Override
            public Uri getUrl() {
                return webResourceRequest.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return webResourceRequest.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return webResourceRequest.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return webResourceRequest.hasGesture();
            }

            @Override
            public String getMethod() {
                return webResourceRequest.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return webResourceRequest.getRequestHeaders();
            }
        };
    }

    /**
     * 把IWebResourceResponse转换成WebResourceResponse
     */
    public static WebResourceResponse unWrapWebResourceResponse(@NonNull IWebResourceResponse iWebResourceResponse) {
        // Only MIME type, encoding, body stream and headers are carried into the engine response
        // built here.
        WebResourceResponse webResourceResponse
                = new WebResourceResponse(iWebResourceResponse.getMimeType(), iWebResourceResponse.getEncoding(), iWebResourceResponse.getData());
        webResourceResponse.setResponseHeaders(iWebResourceResponse.getResponseHeaders());
        return webResourceResponse;
    }

    public static IWebResourceResponse wrapWebResourceResponse(@NonNull WebResourceResponse webResourceResponse) {
        // Passes all six fields, including status code and reason phrase, into the PHA response
        // type, so an HTTP-error delegate can see the status.
        return new com.taobao.pha.core.ui.view.WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(),
                webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase(), webResourceResponse.getResponseHeaders(),
                webResourceResponse.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {
        // The delegate is consulted first; true means it handled the navigation and none of the
        // checks below run.
        if (mDelegate.shouldOverrideUrlLoading(mWebView, url)) {
            return true;
        }

        //与当前url相同时走默认加载
        if (TextUtils.equals(wv.getUrl(), url)) {
            // The current-URL check comes before the scheme check, so reloading the current page
            // is never routed away, even when its scheme is non-common.
            return super.shouldOverrideUrlLoading(wv, url);
        }
        //非通用协议的跳转交给BundlePlatform处理
        if (!WVUrlUtil.isCommonUrl(url)) {
            BundlePlatform.route(wv.getContext(), url);
            //不在默认的url加载
            return true;
        }
        return super.shouldOverrideUrlLoading(wv, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mDelegate.onPageStarted(mWebView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mDelegate.onPageFinished(mWebView, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        mDelegate.onLoadResource(mWebView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null from the delegate means not intercepted; any non-null response is converted and
        // returned to the engine without consulting the base class.
        IWebResourceResponse  response = mDelegate.shouldInterceptRequest(mWebView, wrapWebResourceRequest(request));
        if (response != null) {
            return unWrapWebResourceResponse(response);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Funnels the URL-only overload into the request-based path as a GET with an empty header
        // map, so the delegate has a single interception entry point.
        return shouldInterceptRequest(view, new WebResourceRequest("GET", url, new TreeMap<String, String>()));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(view, request, webResourceResponse);
        // Both the request and the error response are wrapped, so the delegate receives the status
        // code and reason phrase.
        mDelegate.onReceivedHttpError(mWebView, wrapWebResourceRequest(request), wrapWebResourceResponse(webResourceResponse));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Records whether the debug branch below already called proceed, so the base class is not
        // asked to handle the same error again.
        boolean handled = false;
        // ignore ssl error of the dev tools connection in debug
        if (TempSwitches.enableIgnoreSslError() && CommonUtils.isApkDebug()) {
            if (error != null && error.getUrl() != null) {
                if (error.getUrl().startsWith("wss://appdevtools.taobao.net")) {
                    if (handler  != null) {
                        handler.proceed();
                        handled = true;
                    }
                }
            }
        }
        if (!handled) {
            super.onReceivedSslError(view, handler, error);
        }
        // Runs whether or not the error was handled above; the delegate gets only the view, not
        // the error or its handler.
        mDelegate.onReceivedSslError(mWebView);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Same first-refusal pattern as URL overriding: true consumes the key event before the
        // base class sees it.
        if (mDelegate.shouldOverrideKeyEvent(mWebView, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }
}
