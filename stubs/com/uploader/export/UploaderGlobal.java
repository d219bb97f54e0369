// Stand-in for the AUS uploader's global settings (not served): context, app key per environment slot, dependency.
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {

    private static volatile Context sContext;
    private static volatile IUploaderDependency sDependency;
    private static final SparseArray<String> ELEMENTS = new SparseArray<>();

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context retrieveContext() {
        return sContext;
    }

    /** @param slot 0 online, 1 pre-release, 2 daily; the value is that environment's app key */
    public static void putElement(int slot, String appKey) {
        synchronized (ELEMENTS) {
            ELEMENTS.put(slot, appKey);
        }
    }

    public static String getElement(int slot) {
        synchronized (ELEMENTS) {
            return ELEMENTS.get(slot);
        }
    }

    public static void putDependency(IUploaderDependency dependency) {
        sDependency = dependency;
    }

    public static IUploaderDependency getDependency() {
        return sDependency;
    }
}
