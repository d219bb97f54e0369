// Stand-in for the UC web core's WebView (not served): the system WebView hosts the page; UC-typed clients and settings are adapted onto it.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;

import com.uc.webview.export.extension.UCExtension;

import java.util.HashMap;
import java.util.Map;

public class WebView extends android.webkit.WebView {
    private WebSettings mSettings;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(super.getSettings());
        }
        return mSettings;
    }

    /** Null: only the UC core has extensions, and the system core is used here. */
    public UCExtension getUCExtension() {
        return null;
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientAdapter(this, client));
    }

    public WebViewClient getUCWebViewClient() {
        return mClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
        super.setWebChromeClient(client == null ? null : new ChromeAdapter(this, client));
    }

    public WebChromeClient getUCWebChromeClient() {
        return mChromeClient;
    }

    private static final class ClientAdapter extends android.webkit.WebViewClient {
        private final WebView mView;
        private final WebViewClient mClient;

        ClientAdapter(WebView view, WebViewClient client) {
            mView = view;
            mClient = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mClient.shouldOverrideUrlLoading(mView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            // Only the URL reaches the UC client, so whether the request was a redirect, a
            // main-frame load or had a gesture is dropped.
            return mClient.shouldOverrideUrlLoading(mView, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(mView, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(mView, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(mView, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 the platform calls this deprecated form only for main-frame loads,
            // because only the newer request-based form is left as the platform default; errors on
            // subresources never reach the UC client.
            mClient.onReceivedError(mView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            mClient.onReceivedSslError(mView, new SslErrorHandler(handler), error);
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            WebResourceResponse response = new WebResourceResponse(errorResponse.getMimeType(),
                    errorResponse.getEncoding(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                    errorResponse.getResponseHeaders(), errorResponse.getData());
            mClient.onReceivedHttpError(mView, toUc(request), response);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return mClient.shouldOverrideKeyEvent(mView, event);
        }

        private static WebResourceRequest toUc(android.webkit.WebResourceRequest request) {
            Map<String, String> headers = request.getRequestHeaders() == null
                    ? new HashMap<String, String>() : request.getRequestHeaders();
            return new WebResourceRequest(request.getMethod(), request.getUrl().toString(),
                    headers, request.isForMainFrame(), request.isRedirect(), request.hasGesture());
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         android.webkit.WebResourceRequest request) {
            WebResourceResponse response = mClient.shouldInterceptRequest(mView, toUc(request));
            if (response == null) {
                return null;
            }
            // The status code and reason phrase set on the UC response are not copied into the
            // system response.
            android.webkit.WebResourceResponse result = new android.webkit.WebResourceResponse(
                    response.getMimeType(), response.getEncoding(), response.getData());
            result.setResponseHeaders(response.getResponseHeaders());
            return result;
        }
    }

    private static final class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebView mView;
        private final WebChromeClient mClient;

        ChromeAdapter(WebView view, WebChromeClient client) {
            mView = view;
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(mView, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(mView, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            mClient.onReceivedIcon(mView, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            mClient.onReceivedTouchIconUrl(mView, url, precomposed);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mClient.onConsoleMessage(consoleMessage);
        }
    }
}
