// Stand-in for the AliVFS adapter (not served): remembers the Application whose files directory holds the caches.
package com.taobao.alivfsadapter;

import android.app.Application;

import java.io.File;

public class AVFSAdapterManager {

    private static final AVFSAdapterManager INSTANCE = new AVFSAdapterManager();

    private volatile Application mApplication;

    public static AVFSAdapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureInitialized(Application application) {
        if (mApplication == null && application != null) {
            mApplication = application;
        }
    }

    /** Root of all module caches, or null before ensureInitialized. */
    public File getCacheRoot() {
        Application application = mApplication;
        return application == null ? null : new File(application.getFilesDir(), "AVFSCache");
    }
}
