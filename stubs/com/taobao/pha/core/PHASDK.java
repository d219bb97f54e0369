// Stand-in for the PHA SDK entry (not served): keeps the app context, adapter and config provider set up once per process.
package com.taobao.pha.core;

import android.app.Application;
import android.content.Context;

public class PHASDK {

    private static volatile boolean sInitialized;
    private static Application sApplication;
    private static PHAAdapter sAdapter;
    private static IConfigProvider sConfigProvider;

    public static synchronized void setup(Application application, PHAAdapter adapter, IConfigProvider configProvider) {
        if (sInitialized) {
            return;
        }
        sApplication = application;
        sAdapter = adapter;
        sConfigProvider = configProvider;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static PHAAdapter adapter() {
        return sAdapter;
    }

    /**
     * Never null: before setup (or without a provider) every key reads as unset.
     */
    public static IConfigProvider configProvider() {
        IConfigProvider provider = sConfigProvider;
        return provider != null ? provider : new IConfigProvider.DefaultConfigProvider();
    }

    public static Context context() {
        return sApplication;
    }
}
