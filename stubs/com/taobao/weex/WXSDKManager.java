// Stand-in for the Weex SDK's manager singleton (not served): render manager, bridge manager and adapters.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.WXRenderManager;

public class WXSDKManager {
    private static volatile WXSDKManager sManager;

    private final WXRenderManager mWXRenderManager = new WXRenderManager();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXHttpAdapter mIWXHttpAdapter;
    // Read and replaced by reflection by the app's user-track hook, so the name matters.
    private IWXUserTrackAdapter mIWXUserTrackAdapter;

    public static WXSDKManager getInstance() {
        if (sManager == null) {
            synchronized (WXSDKManager.class) {
                if (sManager == null) {
                    sManager = new WXSDKManager();
                }
            }
        }
        return sManager;
    }

    public WXRenderManager getWXRenderManager() {
        return mWXRenderManager;
    }

    public WXBridgeManager getWXBridgeManager() {
        return WXBridgeManager.getInstance();
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return mWXRenderManager.getWXSDKInstance(instanceId);
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        if (mIWXHttpAdapter == null) {
            mIWXHttpAdapter = new DefaultWXHttpAdapter();
        }
        return mIWXHttpAdapter;
    }

    public void setIWXHttpAdapter(IWXHttpAdapter adapter) {
        mIWXHttpAdapter = adapter;
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return mIWXUserTrackAdapter;
    }

    public void setIWXUserTrackAdapter(IWXUserTrackAdapter adapter) {
        mIWXUserTrackAdapter = adapter;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }
}
