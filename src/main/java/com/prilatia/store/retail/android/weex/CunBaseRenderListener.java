/*
 * Implements the Weex render callbacks only to log them. Each line is tagged with the instance id
 * and bundle URL from describe. onViewCreated stamps the time that onRenderSuccess subtracts to
 * report the render cost. onRefreshSuccess and onException only log, and exceptions are logged at
 * error level.
 */
package com.prilatia.store.retail.android.weex;

import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * Render callbacks shared by the Weex pages: logs each stage with the instance and its bundle, and
 * how long the render took from view creation.
 */
public class CunBaseRenderListener implements IWXRenderListener {

    public static final String TAG = "CunBaseRenderListener";

    /**
     * Set when the root view is created; 0 until then, so a render without that step logs no
     * duration.
     */
    public long viewCreatedTime;

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Overwritten on every view creation and never reset, so the cost is always measured from
        // the latest creation.
        viewCreatedTime = System.currentTimeMillis();
        Logger.d("YPWeex", TAG, "onViewCreated " + describe(instance));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // For example, a view created at 1000 ms and rendered at 1350 ms logs cost=350ms. With no
        // creation stamp the value is -1.
        long cost = viewCreatedTime == 0 ? -1 : System.currentTimeMillis() - viewCreatedTime;
        Logger.d("YPWeex", TAG, "onRenderSuccess " + describe(instance) + " cost=" + cost + "ms");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Logger.d("YPWeex", TAG, "onRefreshSuccess " + describe(instance));
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Logger.e("YPWeex", TAG, "onException " + describe(instance) + " errCode=" + errCode + " msg=" + msg);
    }

    /**
     * Final so that subclasses keep the same log format: "[id] url", or "[null]" when there is no
     * instance.
     */
    public final String describe(WXSDKInstance instance) {
        if (instance == null) {
            return "[null]";
        }
        return "[" + instance.getInstanceId() + "] " + instance.getBundleUrl();
    }
}
