/*
 * Sets up the PHA SDK once by wiring the app's own handlers into a PHAAdapter. Every page gets a
 * new PhaWebView, prerendered views come from PhaPreRenderManager, and data prefetch uses a lazily
 * created MtopPrefetchHandler. Logging, monitoring, network, storage, downgrade, image and
 * user-tracking work goes to the sibling Pha classes. Configuration is read through
 * PhaConfigProvider, and the environment options carry the app group and the app id. init has to
 * run before PHA pages are opened, and repeat calls return at once.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.prefetch.mtop.MtopPrefetchHandler;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.browser.pha.web.PHAWVUCWebView;
import com.prilatia.store.retail.framework.browser.pha.web.PhaWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * pha sdk 启动入口
 *
 */
public class PhaInitializer {

    public static final String TAG = "PHAInitializer";

    public static void init(Application application) {

        // Once the SDK reports itself initialized, later calls are no-ops and leave the existing
        // setup in place.
        if (PHASDK.isInitialized()) {
            return;
        }
        //初始化pha sdk
        PHASDK.setup(application,
                new PHAAdapter.Builder().setPHAEnvironmentOptions(getEnvironmentOptions())
                .setWebViewFactory(new IWebViewFactory() {
                    @Override
                    public IWebView createWebView(@NonNull Context context, @Nullable String url, Map<String, Object> params) {
                        //PHA  WebView 工厂类
                        return new PhaWebView(context);
                    }
                })
                .setPreRenderWebViewHandler(new IPreRenderWebViewHandler() {

                    @Override
                    public IWebView getPrerenderWebView(@NonNull AppController appController,
                                                        @NonNull PageModel pageModel, @Nullable String cdnID, Map<String, String> options) {
                        /**
                         *返回预加载的webview，没有则返回null
                         */
                        PHAWVUCWebView webView = null;
                        // The prerender lookup is keyed by the page URL. An empty URL skips the
                        // lookup and yields null, the same result as a cache miss.
                        String url = pageModel.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            webView = PhaPreRenderManager.getInstance()
                                    .getPreRender(url, appController.getContext(), options);
                        }
                        // On a hit, the timings recorded on the prerendered view (page start,
                        // preload start and preload finish) go to the page's monitor before the
                        // view is wrapped in a PhaWebView.
                        if (webView != null) {
                            appController.getMonitorController()
                                    .reportPrerenderPerformance(webView.mPageStart,
                                                                webView.mPreloadStartLoad,
                                                                webView.mPreloadPageFinishedLoad, url);
                            return new PhaWebView(webView);
                        }
                        return null;
                    }
                })
                .setDataPrefetchFactory(new IDataPrefetchFactory() {
                    // Created on first use, then reused by every later mtop or unnamed stage of
                    // this factory.
                    public MtopPrefetchHandler mDataPrefetchHandler = null;

                    /**
                     * 指定 data prefetch 的 handler
                     */
                    @Override
                    public IDataPrefetchHandler createDataPrefetchHandler(String stageId) {
                        IDataPrefetchHandler handler = null;
                        //stageId为空，或者是 "mtop"，返回 mtop 的 data prefetch handler
                        if (TextUtils.isEmpty(stageId) || "mtop".equals(stageId)) {
                            if (mDataPrefetchHandler == null) {
                                mDataPrefetchHandler = new MtopPrefetchHandler();
                            }
                            handler = mDataPrefetchHandler;
                        }
                        return handler;
                    }

                    /**
                     * 不提供第三方中间层实现
                     */
                    @Override
                    public IDataPrefetchProxy createDataPrefetchProxy(@NonNull AppController appController, String stageId) {
                        return null;
                    }
                })
                .setJSAPIHandler(new PhaJSAPIHandler())
                .setMonitorHandler(new PhaMonitorHandler())
                .setNetworkHandler(new PhaNetworkHandler())
                .setLogHandler(new PhaLogHandler())
                .setUserTrack(new PhaUserTrack())
                .setDowngradeHandler(new PhaDowngradeHandler())
                .setImageLoader(new PhaImageLoader())
                .setStorageHandler(new PhaStorageHandler())
                .build()
                , new PhaConfigProvider());

        LogUtils.logd("PHA", "Successfully initialized.");

    }

    /**
     * 可以通过此处定义不同的 appGroup，用于 PHA 平台化管理
     */
    public static Map<String, String> getEnvironmentOptions() {
        // The capacity of 2 matches the two entries. appName carries the app id from AppContext
        // next to a fixed appGroup value.
        Map<String, String> environmentOptions = new HashMap<String, String>(2);
        environmentOptions.put("appGroup", "AliApp");
        environmentOptions.put("appName", AppContext.getAppId());
        return environmentOptions;
    }

}
