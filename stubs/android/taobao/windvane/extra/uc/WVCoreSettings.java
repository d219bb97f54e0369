// Stand-in for WindVane's web core settings (not served): keeps the core event listener. No UC core is loaded here, so it is never told of a UC core.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.CoreEventCallback;

public class WVCoreSettings {
    private static final WVCoreSettings sInstance = new WVCoreSettings();
    private CoreEventCallback mCoreEventCallback;

    public static WVCoreSettings getInstance() {
        return sInstance;
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        mCoreEventCallback = callback;
    }

    public CoreEventCallback getCoreEventCallback() {
        return mCoreEventCallback;
    }
}
