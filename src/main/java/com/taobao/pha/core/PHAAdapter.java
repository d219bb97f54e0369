/*
 * Collects the host app's pluggable handlers for the container, such as logging, network, storage,
 * image loading, web views and JS bridge, in one object filled in through the nested Builder. Most
 * getters return exactly what was configured, null included. The assets, pull-refresh, JS API and
 * built-in script getters fall back to a default kept in a static field that all adapters share,
 * and the matching Builder setters reset that static to null. The data source, page view and
 * devtools getters create a per-instance object on first call. The page view factory getter always
 * returns a wrapper that tries the custom factory before the built-in page view.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.concurrent.IThreadHandler;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.devtools.DevToolsHandler;
import com.taobao.pha.core.devtools.IDevToolsLoggerHandler;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.taobao.pha.core.manifest.IManifestPreProcessor;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.model.TabBarModel;
import com.taobao.pha.core.model.TabHeaderModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.ui.view.DefaultPageView;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.IDataSourceProviderFactory;

import java.util.Map;

public class PHAAdapter {

    /**
     * Shared by every adapter that has no own JS API handler; created on demand inside
     * getJSAPIHandler and reset to null by Builder.setJSAPIHandler.
     */
    public static volatile IBridgeAPIHandler sDefaultJSAPIHandler;

    public Map<String, String> mEnvOptions;

    public ILogHandler mLogHandler;

    public IMonitorHandler mMonitorHandler;

    public IImageLoader mImageLoader;

    public AssetsHandler mAssetsHandler;

    /**
     * Filled by the first getAssetsHandler call on any adapter without its own handler, then
     * reused by all such adapters until Builder.setAssetsHandler clears it.
     */
    public static AssetsHandler sDefaultAssetsHandler;

    /**
     * Either set through the Builder or filled with a default on the first
     * getDataSourceProviderFactory call, after which the getter keeps returning that same
     * instance.
     */
    public volatile IDataSourceProviderFactory mDataSourceProviderFactory;

    public IWebViewFactory mWebViewFactory;

    public INetworkHandler mNetworkHandler;

    public IStorageHandler mStorageHandler;

    public IUserTrack mUserTrack;

    public IDowngradeHandler mDowngradeHandler;

    public IPackageResourceHandler mPackageResourceHandler;

    public IPullRefreshLayout.IPullRefreshLayoutFactory mPullRefreshLayoutFactory;

    public static IPullRefreshLayout.IPullRefreshLayoutFactory sDefaultPullRefreshLayoutFactory;

    public IBridgeAPIHandler mJSAPIHandler;

    public IDataPrefetchFactory mDataPrefetchFactory;

    public IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;

    public static IBuiltInLibraryInterceptor sDefaultBuiltInScriptInterceptor;

    public IBroadcastHandler mBroadcastHandler;

    public IPageViewFactory mPageViewFactory;

    /**
     * Built once by getPageViewFactory; it reads mPageViewFactory on every createPageView call, so
     * a later change to mPageViewFactory still takes effect through the cached wrapper.
     */
    public IPageViewFactory mPageViewFactoryWrapper;

    public IPreRenderWebViewHandler mPreRenderWebViewHandler;

    public volatile IThreadHandler mThreadHandler;

    public IDevToolsLoggerHandler mDevToolsLoggerHandler;

    public DevToolsHandler mDevToolsHandler;

    public ILocaleHandler mLocaleHandler;

    public IManifestPreProcessor mManifestPreProcessor;

    /**
     * Every field starts null; the getters below either hand back that null or substitute a
     * default.
     */
    public PHAAdapter() {

    }

    /**
     * When no factory is set, installs one under the instance lock whose products are built from
     * the uri and dataSources only; the instance stored here is returned on each later call.
     */
    @NonNull
    public IDataSourceProviderFactory getDataSourceProviderFactory() {
        if (mDataSourceProviderFactory == null) {
            synchronized (this) {
                mDataSourceProviderFactory = new IDataSourceProviderFactory() {
                    @NonNull
                    @Override
                    public DataSourceProvider instantiate(@NonNull Uri uri, @NonNull JSONObject dataSources,
                                                          @Nullable JSONArray preloadResources) {
                        // preloadResources is accepted but not passed on, so the default provider
                        // never sees it.
                        return new DataSourceProvider(uri, dataSources);
                    }
                };
            }
        }

        return mDataSourceProviderFactory;
    }

    public IThreadHandler getThreadHandler() {
        return mThreadHandler;
    }

    public IPreRenderWebViewHandler getPreRenderWebViewHandler() {
        return mPreRenderWebViewHandler;
    }

    public IDevToolsLoggerHandler getDevToolsLoggerHandler() {
        return mDevToolsLoggerHandler;
    }

    /**
     * Callers get the wrapper rather than mPageViewFactory itself, which is how the built-in page
     * view stays the fallback for any model a custom factory declines.
     */
    public IPageViewFactory getPageViewFactory() {
        if (mPageViewFactoryWrapper == null) {
            mPageViewFactoryWrapper = new IPageViewFactory() {
                @Override
                public IPageView createPageView(@NonNull AppController appController, @NonNull PageModel model, @Nullable String pageType, @Nullable Map<String, Object> pageOptions) {
                    if (mPageViewFactory != null) {
                        // A null result from the custom factory is not returned; it falls through
                        // to the built-in page view below.
                        IPageView pageView = mPageViewFactory.createPageView(appController, model, pageType, pageOptions);
                        if (pageView != null) {
                            return pageView;
                        }
                    }

                    // The page type here comes from the model's class, not from the pageType
                    // argument: a TabHeaderModel gives the header type, a TabBarModel gives the
                    // tab type, and any other PageModel gives the main type. For example, a
                    // TabBarModel with no custom factory set yields a page view of type tab.
                    return DefaultPageView.instantiatePageView(appController, model, (model instanceof TabHeaderModel) ? PHAConstants.PHA_PAGE_TYPE_HEADER : (model instanceof TabBarModel) ? PHAConstants.PHA_PAGE_TYPE_TAB : PHAConstants.PHA_PAGE_TYPE_MAIN, pageOptions);
                }
            };
        }

        return mPageViewFactoryWrapper;
    }

    public IDataPrefetchFactory getDataPrefetchFactory() {
        return mDataPrefetchFactory;
    }

    public IStorageHandler getStorageHandler() {
        return mStorageHandler;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    /**
     * A per-adapter handler wins; otherwise the shared static default is created on first need and
     * reused.
     */
    public AssetsHandler getAssetsHandler() {
        AssetsHandler handler;
        if (mAssetsHandler == null) {
            if (sDefaultAssetsHandler == null) {
                sDefaultAssetsHandler = new AssetsHandler();
            }

            handler = sDefaultAssetsHandler;
        } else {
            handler = mAssetsHandler;
        }

        return handler;
    }

    public INetworkHandler getNetworkHandler() {
        return mNetworkHandler;
    }

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    @NonNull
    public IPullRefreshLayout.IPullRefreshLayoutFactory getPullRefreshLayoutFactory() {
        IPullRefreshLayout.IPullRefreshLayoutFactory factory;
        // The default factory ignores the page model and builds a DefaultPullRefreshLayout from
        // the context alone, so every page gets the same kind of layout.
        if (mPullRefreshLayoutFactory == null) {
            if (sDefaultPullRefreshLayoutFactory == null) {
                sDefaultPullRefreshLayoutFactory = new IPullRefreshLayout.IPullRefreshLayoutFactory() {
                    @Override
                    public IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel) {
                        return new DefaultPullRefreshLayout(context);
                    }
                };
            }

            factory = sDefaultPullRefreshLayoutFactory;
        } else {
            factory = mPullRefreshLayoutFactory;
        }

        return factory;
    }

    @NonNull
    public IBridgeAPIHandler getJSAPIHandler() {
        // The lock is the DefaultAPIHandler class rather than this adapter, so concurrent calls
        // from different adapters still leave only one shared default in place.
        if (mJSAPIHandler == null) {
            synchronized (DefaultAPIHandler.class) {
                if (sDefaultJSAPIHandler == null) {
                    sDefaultJSAPIHandler = new DefaultAPIHandler();
                }
            }
            return sDefaultJSAPIHandler;
        } else {
            return mJSAPIHandler;
        }
    }

    public IBroadcastHandler getBroadcastHandler() {
        return mBroadcastHandler;
    }

    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    public IMonitorHandler getMonitorHandler() {
        return mMonitorHandler;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }

    /**
     * Unlike most handlers, the downgrade and package resource handlers can also be replaced on
     * the adapter after build.
     */
    public void setDowngradeHandler(IDowngradeHandler handler) {
        mDowngradeHandler = handler;
    }

    public void setPackageResourceHandler(IPackageResourceHandler handler) {
        mPackageResourceHandler = handler;
    }

    /**
     * Same fallback pattern as getAssetsHandler: the own interceptor if set, otherwise one
     * DefaultBuiltInLibraryInterceptor shared across adapters.
     */
    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        if (mBuiltInScriptInterceptor == null) {
            if (sDefaultBuiltInScriptInterceptor == null) {
                sDefaultBuiltInScriptInterceptor = new DefaultBuiltInLibraryInterceptor();
            }
            return sDefaultBuiltInScriptInterceptor;
        }

        return mBuiltInScriptInterceptor;
    }

    public DevToolsHandler getDevToolsHandler() {
        // Each adapter gets its own DevToolsHandler on first call; it is never shared through a
        // static field.
        if (mDevToolsHandler == null) {
            mDevToolsHandler = new DevToolsHandler();
        }

        return mDevToolsHandler;
    }

    public ILocaleHandler getLocaleHandler() {
        return mLocaleHandler;
    }

    public IManifestPreProcessor getManifestPreProcessor() {
        return mManifestPreProcessor;
    }

    /**
     * Each setter writes straight into the single adapter made in the constructor, and build
     * returns that same object. Calling build twice yields one instance, and a setter called after
     * build still changes the adapter already handed out.
     */
    public static class Builder {

        public final PHAAdapter mAdapter;

        public Builder() {
            mAdapter = new PHAAdapter();
        }

        public Builder setMonitorHandler(IMonitorHandler monitorHandler) {
            mAdapter.mMonitorHandler = monitorHandler;
            return this;
        }

        public Builder setAssetsHandler(AssetsHandler assetsHandler) {
            mAdapter.mAssetsHandler = assetsHandler;
            // Resetting the shared default means any other adapter without its own assets handler
            // creates a fresh default on its next getAssetsHandler call.
            sDefaultAssetsHandler = null;
            return this;
        }

        public Builder setPHAEnvironmentOptions(Map<String, String> options) {
            mAdapter.mEnvOptions = options;
            return this;
        }

        public Builder setLogHandler(ILogHandler logger) {
            mAdapter.mLogHandler = logger;
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            mAdapter.mImageLoader = imageLoader;
            return this;
        }

        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor interceptor) {
            mAdapter.mBuiltInScriptInterceptor = interceptor;
            // Same reset as for assets: adapters relying on the shared default interceptor get a
            // newly created one on their next request.
            sDefaultBuiltInScriptInterceptor = null;

            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory webViewFactory) {
            mAdapter.mWebViewFactory = webViewFactory;
            return this;
        }

        public Builder setDataPrefetchFactory(IDataPrefetchFactory factory) {
            mAdapter.mDataPrefetchFactory = factory;
            return this;
        }

        public Builder setPullRefreshLayoutFactory(IPullRefreshLayout.IPullRefreshLayoutFactory factory) {
            mAdapter.mPullRefreshLayoutFactory = factory;
            // Clears the shared default pull-refresh factory, so adapters without their own
            // factory rebuild it on their next request.
            sDefaultPullRefreshLayoutFactory = null;
            return this;
        }

        public Builder setNetworkHandler(INetworkHandler networkHandler) {
            mAdapter.mNetworkHandler = networkHandler;
            return this;
        }

        public Builder setStorageHandler(IStorageHandler storageHandler) {
            mAdapter.mStorageHandler = storageHandler;
            return this;
        }

        public Builder setDowngradeHandler(IDowngradeHandler handler) {
            mAdapter.mDowngradeHandler = handler;
            return this;
        }

        public Builder setPackageResourceHandler(IPackageResourceHandler handler) {
            mAdapter.mPackageResourceHandler = handler;
            return this;
        }

        public Builder setUserTrack(IUserTrack userTrack) {
            mAdapter.mUserTrack = userTrack;
            return this;
        }

        public Builder setJSAPIHandler(IBridgeAPIHandler JSAPIHandler) {
            mAdapter.mJSAPIHandler = JSAPIHandler;
            // Nulling the volatile shared handler makes the next getJSAPIHandler call from an
            // adapter without its own handler create a new DefaultAPIHandler.
            sDefaultJSAPIHandler = null;
            return this;
        }

        public Builder setBroadcastHandler(IBroadcastHandler handler) {
            mAdapter.mBroadcastHandler = handler;
            return this;
        }

        public Builder setPageViewFactory(IPageViewFactory pageViewFactory) {
            mAdapter.mPageViewFactory = pageViewFactory;
            return this;
        }

        public Builder setPreRenderWebViewHandler(IPreRenderWebViewHandler preRenderWebViewHandler) {
            mAdapter.mPreRenderWebViewHandler = preRenderWebViewHandler;
            return this;
        }

        public Builder setThreadHandler(IThreadHandler handler) {
            mAdapter.mThreadHandler = handler;
            return this;
        }

        public Builder setLocaleHandler(ILocaleHandler localeHandler) {
            mAdapter.mLocaleHandler = localeHandler;
            return this;
        }

        public Builder setDevToolsLogger(IDevToolsLoggerHandler handler) {
            mAdapter.mDevToolsLoggerHandler = handler;
            return this;
        }

        public Builder setDataSourceProviderFactory(IDataSourceProviderFactory factory) {
            // A factory set here stops getDataSourceProviderFactory from installing its default,
            // because the getter only fills the field while it is null.
            mAdapter.mDataSourceProviderFactory = factory;
            return this;
        }

        public Builder setManifestPreProcessor(IManifestPreProcessor preProcessor) {
            mAdapter.mManifestPreProcessor = preProcessor;
            return this;
        }

        /**
         * No validation happens here; any handler never set stays null or is defaulted lazily by
         * its getter.
         */
        public PHAAdapter build() {
            return mAdapter;
        }
    }
}
