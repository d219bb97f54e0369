/*
 * Hosts a single WVUCWebView page. A factory packs the URL and an optional title into the fragment
 * arguments, onCreate reads the URL back into mOriginUrl, and onViewCreated configures the view
 * and loads the page through loadUrl. The nested clients report page starts and load errors
 * through Logger, send non-common URLs to BundlePlatform routing instead of the WebView, and pass
 * page titles to the optional IBrowserPresenter. mWebView is null before onViewCreated and after
 * onDestroy, so every later method checks it first. The host calls onBackPress to step back
 * through page history.
 */
package com.prilatia.store.retail.framework.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.taobao.windvane.webview.WVSchemeIntercepterInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.prilatia.store.retail.framework.BaseFragment;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.R;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ResourceUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class BrowserFragment extends BaseFragment {
    public static final String TAG = "BrowserFragment";

    /**
     * Receives page titles from BrowserWebChromeClient; it may stay null, in which case titles are
     * dropped.
     */
    public IBrowserPresenter mPresenter;
    /**
     * Set in onAttach and cleared in onDestroy.
     */
    public Activity activity;
    public WVUCWebView mWebView = null;
    public String mOriginUrl = null;

    /**
     * Entries from args are copied first, so "extra_url" and "extra_title" written afterwards
     * override keys of the same name in args. An empty title leaves any "extra_title" from args in
     * place.
     */
    public static BrowserFragment newInstance(final String title, final String url, final Bundle args) {
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle.putAll(args);
        }
        bundle.putString("extra_url", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("extra_title", title);
        }

        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static BrowserFragment newInstance(final String url, final Bundle args) {
        return newInstance("", url, args);
    }

    public static BrowserFragment newInstance(final String title, final String url) {
        return newInstance(title, url, null);
    }

    public static BrowserFragment newInstance(final String url) {
        return newInstance("", url, null);
    }


    public void setPresenter(IBrowserPresenter presenter) {
        mPresenter = presenter;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves mOriginUrl null, which onViewCreated treats as an error.
            mOriginUrl = bundle.getString("extra_url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a URL the fragment shows a toast and closes before touching the WebView, so
        // mWebView stays null.
        if (TextUtils.isEmpty(mOriginUrl)) {
            ToastUtils.show("url is null.");
            finish();
            return;
        }

        mWebView = (WVUCWebView) view.findViewById(R.id.webView);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Exposes the WVBridgeEngineDelegate to page scripts under the JavaScript name
        // "__windvane__".
        mWebView.addJavascriptInterface(new WVBridgeEngineDelegate(mWebView), "__windvane__");
        if (AppUtils.isAppDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        final WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setNeedInitialFocus(true);
        final Point screenDisplay = ResourceUtils.getScreenDisplay();
        // Appends the screen size to the default user agent; for example, a 1080 by 1920 display
        // gives the suffix " 1080X1920".
        final String appendUA = String.format(" %dX%d", screenDisplay.x, screenDisplay.y);
        settings.setUserAgentString(settings.getUserAgentString() + appendUA);

        Logger.d(TAG, "userAgent " + settings.getUserAgentString());

        mWebView.setWebChromeClient(new BrowserWebChromeClient());
        mWebView.setWebViewClient(new BrowserWVUCClient(mWebView.getContext()));
        mWebView.getUCExtension();
        // Settings and clients are all in place before the first load, so the initial page already
        // uses them.
        loadUrl(mOriginUrl);
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            TaoLog.e(TAG, "Error  load  url is null");
            return;
        }

        // A registered global scheme interceptor may rewrite the URL before it is loaded. If
        // mWebView has not been created yet, the call does nothing.
        final WVSchemeIntercepterInterface interceptor = WVSchemeInterceptService.getWVSchemeIntercepter();
        if (interceptor != null) {
            url = interceptor.dealUrlScheme(url);
        }
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Returns true only when the WebView actually moved back, which needs both canGoBack and a
     * current history index above 0. False tells the caller to handle back itself, and any
     * Throwable from the history query also gives false.
     */
    public boolean onBackPress() {
        if (mWebView == null) {
            return false;
        }

        try {
            if (mWebView.canGoBack() && mWebView.copyBackForwardList().getCurrentIndex() > 0) {
                mWebView.goBack();
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Teardown hides the view, drops its children and detaches it from its parent before
        // coreDestroy, then nulls the field so later lifecycle calls skip it. Any Throwable along
        // the way is logged by its message.
        try {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.removeAllViews();
                if (mWebView.getParent() != null) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.coreDestroy();
                mWebView = null;
            }

            activity = null;

            super.onDestroy();
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            try {
                // Passes activity results on to the WebView; any Throwable it throws is ignored.
                mWebView.onActivityResult(requestCode, resultCode, data);
            } catch (Throwable t) {
            }
        }
    }

    public class BrowserWVUCClient extends WVUCWebViewClient {
        public BrowserWVUCClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // Every page start is reported as a "loadUrl" event. Reporting failures are
                // ignored, so the page callback always finishes.
                Logger.report("WebContainer", "loadUrl", url, null);
            } catch (Throwable t) {
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with "cunpartner" are consumed here and are neither loaded nor routed.
            // This check runs before the routing below.
            if (url.startsWith("cunpartner")) {
                return true;
            }

            // Non-common URLs go to BundlePlatform.route with the WebView's context and never load
            // in the WebView; common ones follow the default client behavior.
            if (!WVUrlUtil.isCommonUrl(url)) {
                BundlePlatform.route(view.getContext(), url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The report combines the page the WebView is showing, the URL that failed, the error
            // code and the description into one JSON string.
            final JSONObject object = new JSONObject();
            try {
                object.put("originUrl", view.getUrl());
                object.put("errorCode", errorCode);
                object.put("description", description);
                object.put("failingUrl", failingUrl);
                Logger.report("WebContainer", "ReceivedError", object.toJSONString(), null);
            } catch (Throwable t) {
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            try {
                // The base-class call above runs before reporting; a null SslError is reported
                // with an empty URL.
                Logger.report("WebContainer", "ReceivedSslError", error == null ? "" : error.getUrl(), null);
            } catch (Throwable t) {
            }
        }
    }

    public class BrowserWebChromeClient extends WVUCWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title that is itself a URL is skipped, which leaves the presenter's previous title
            // in place.
            if (WVUrlUtil.isCommonUrl(title)) {
                return;
            }

            if (!TextUtils.isEmpty(title)) {
                // Titles containing ".png (" or ".jpg (" are replaced with a fixed generic label
                // before they reach the presenter.
                if (title.contains(".png (") || title.contains(".jpg (")) {
                    title = "相关内容";
                }

                if (mPresenter != null) {
                    mPresenter.setTitle(title);
                }
            }

        }
    }
}
