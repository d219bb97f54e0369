// Stand-in for WindVane's offline package manager (not served): no offline packages here.
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager sInstance = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean isMainProcess) {
    }
}
