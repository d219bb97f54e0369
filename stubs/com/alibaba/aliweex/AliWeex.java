// Stand-in for the AliWeex host (not served): keeps the application and the adapters it is configured with and hands them to the modules that ask.
package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.IAliPayModuleAdapter;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.aliweex.adapter.IPageInfoModuleAdapter;
import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;

public class AliWeex {
    private static final AliWeex sInstance = new AliWeex();

    private Application mApplication;
    private Config mConfig;

    public static AliWeex getInstance() {
        return sInstance;
    }

    public void initWithConfig(Application application, Config config) {
        mApplication = application;
        mConfig = config;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Config getConfig() {
        return mConfig;
    }

    public IConfigAdapter getConfigAdapter() {
        return mConfig == null ? null : mConfig.configAdapter;
    }

    public IShareModuleAdapter getShareModuleAdapter() {
        return mConfig == null ? null : mConfig.shareModuleAdapter;
    }

    public IUserModuleAdapter getUserModuleAdapter() {
        return mConfig == null ? null : mConfig.userModuleAdapter;
    }

    public IEventModuleAdapter getEventModuleAdapter() {
        return mConfig == null ? null : mConfig.eventModuleAdapter;
    }

    public INavigationBarModuleAdapter getNavigationBarModuleAdapter() {
        return mConfig == null ? null : mConfig.navigationBarModuleAdapter;
    }

    public IFestivalModuleAdapter getFestivalModuleAdapter() {
        return mConfig == null ? null : mConfig.festivalModuleAdapter;
    }

    public IPageInfoModuleAdapter getPageInfoModuleAdapter() {
        return mConfig == null ? null : mConfig.pageInfoModuleAdapter;
    }

    public IAliPayModuleAdapter getAliPayModuleAdapter() {
        return mConfig == null ? null : mConfig.aliPayModuleAdapter;
    }

    public static class Config {
        IShareModuleAdapter shareModuleAdapter;
        IUserModuleAdapter userModuleAdapter;
        IEventModuleAdapter eventModuleAdapter;
        IConfigAdapter configAdapter;
        INavigationBarModuleAdapter navigationBarModuleAdapter;
        IFestivalModuleAdapter festivalModuleAdapter;
        IPageInfoModuleAdapter pageInfoModuleAdapter;
        IAliPayModuleAdapter aliPayModuleAdapter;

        public static class Builder {
            private final Config mConfig = new Config();

            public Builder setShareModuleAdapter(IShareModuleAdapter adapter) {
                mConfig.shareModuleAdapter = adapter;
                return this;
            }

            public Builder setUserModuleAdapter(IUserModuleAdapter adapter) {
                mConfig.userModuleAdapter = adapter;
                return this;
            }

            public Builder setEventModuleAdapter(IEventModuleAdapter adapter) {
                mConfig.eventModuleAdapter = adapter;
                return this;
            }

            public Builder setConfigAdapter(IConfigAdapter adapter) {
                mConfig.configAdapter = adapter;
                return this;
            }

            public Builder setNavigationBarModuleAdapter(INavigationBarModuleAdapter adapter) {
                mConfig.navigationBarModuleAdapter = adapter;
                return this;
            }

            public Builder setFestivalModuleAdapter(IFestivalModuleAdapter adapter) {
                mConfig.festivalModuleAdapter = adapter;
                return this;
            }

            public Builder setPageInfoModuleAdapter(IPageInfoModuleAdapter adapter) {
                mConfig.pageInfoModuleAdapter = adapter;
                return this;
            }

            public Builder setAliPayModuleAdapter(IAliPayModuleAdapter adapter) {
                mConfig.aliPayModuleAdapter = adapter;
                return this;
            }

            public Config build() {
                return mConfig;
            }
        }
    }
}
