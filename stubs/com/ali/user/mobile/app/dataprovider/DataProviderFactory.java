// Stand-in for the login SDK's provider registry (not served): holds the provider set by Login.init.
package com.ali.user.mobile.app.dataprovider;

import android.app.Application;
import android.content.Context;

public class DataProviderFactory {
    private static volatile DataProvider sDataProvider;

    public static void setDataProvider(DataProvider provider) {
        sDataProvider = provider;
    }

    public static DataProvider getDataProvider() {
        if (sDataProvider == null) {
            DataProvider provider = new DataProvider();
            provider.setContext(currentApplication());
            sDataProvider = provider;
        }
        return sDataProvider;
    }

    /**
     * The running Application, so session reads work before Login.init too.
     */
    public static Context getApplicationContext() {
        Application application = currentApplication();
        if (application != null) {
            return application;
        }
        DataProvider provider = sDataProvider;
        return provider == null ? null : provider.getContext();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
