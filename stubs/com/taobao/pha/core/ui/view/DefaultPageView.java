// Stand-in for the PHA SDK's default page view (not served): one web view from the app's factories, loading the page URL.
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.jsbridge.JSBridgeContext;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class DefaultPageView implements IPageView, JSBridgeContext.IJSBridgeTarget, PageViewListener {

    public static final String TAG = "DefaultPageView";

    private final AppController mAppController;
    private final PageModel mPageModel;
    private final String mPageType;
    private final IWebView mWebView;
    private String mTitle;

    private DefaultPageView(AppController appController, PageModel pageModel, String pageType, IWebView webView) {
        mAppController = appController;
        mPageModel = pageModel;
        mPageType = pageType;
        mWebView = webView;
    }

    /**
     * A prerendered web view (already loaded) wins; otherwise the factory makes one that loads the page URL.
     * Returns null when the host supplies no web view.
     */
    @Nullable
    public static IPageView instantiatePageView(@NonNull AppController appController, @NonNull PageModel model,
                                                String pageType, @Nullable Map<String, Object> pageOptions) {
        PHAAdapter adapter = PHASDK.adapter();
        if (adapter == null) {
            return null;
        }
        IWebView webView = null;
        IPreRenderWebViewHandler preRender = adapter.getPreRenderWebViewHandler();
        if (preRender != null) {
            webView = preRender.getPrerenderWebView(appController, model, null, new HashMap<String, String>());
        }
        boolean prerendered = webView != null;
        if (webView == null && adapter.getWebViewFactory() != null) {
            webView = adapter.getWebViewFactory().createWebView(appController.getContext(), model.getUrl(), pageOptions);
        }
        if (webView == null) {
            LogUtils.loge(TAG, "no web view for " + model.getUrl());
            return null;
        }
        DefaultPageView pageView = new DefaultPageView(appController, model, pageType, webView);
        webView.setWebViewClient(pageView.new PageWebViewClient());
        DefaultWebChromeClient chromeClient = new DefaultWebChromeClient();
        chromeClient.setPageViewListener(pageView);
        webView.setWebChromeClient(chromeClient);
        if (!prerendered) {
            appController.getMonitorController().reportStageTime(MonitorController.STAGE_PAGE_LOAD_REQUEST_START);
            webView.loadUrl(model.getUrl());
        }
        return pageView;
    }

    @Override
    public View getView() {
        return mWebView.getView();
    }

    @Override
    public IWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onProgressChanged(IWebView webView, int progress) {
    }

    /**
     * The page keeps its title; the hosts here take theirs from the URL or the tab.
     */
    @Override
    public void onReceivedTitle(String title) {
        mTitle = title;
    }

    private final class PageWebViewClient implements IWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(IWebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(IWebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(IWebView view, String url) {
            mAppController.getMonitorController().reportStageTime(MonitorController.STAGE_PAGE_FINISHED);
            mAppController.getMonitorController().reportPageFinished(IMonitorHandler.PHA_MONITOR_MEASURE_PAGE_RENDER_FINISHED, url);
        }

        @Override
        public void onLoadResource(IWebView view, String url) {
        }

        @Override
        public IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
            return null;
        }

        @Override
        public void onReceivedHttpError(IWebView view, IWebResourceRequest request, IWebResourceResponse response) {
            LogUtils.loge(TAG, "http error " + (response == null ? "" : response.getStatusCode()) + " for "
                    + (request == null ? "" : request.getUrl()));
        }

        @Override
        public void onReceivedSslError(IWebView view) {
            LogUtils.loge(TAG, "ssl error on " + mPageModel.getUrl());
        }

        @Override
        public boolean shouldOverrideKeyEvent(IWebView view, KeyEvent event) {
            return false;
        }
    }
}
