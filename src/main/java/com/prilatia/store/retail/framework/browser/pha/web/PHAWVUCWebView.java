/*
 * Web view for PHA pages that records three stage times: its construction, set here; its first
 * load start, set in loadUrl; and its first load finish, set from PhaWebView's client. Scrollbars
 * overlay the content and overscroll is turned off.
 */
package com.prilatia.store.retail.framework.browser.pha.web;

import android.content.Context;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import com.prilatia.store.retail.framework.browser.WVBridgeEngineDelegate;

/**
 * PHA 页面使用的 UC WebView，记录预加载各阶段的时间点
 */
public class PHAWVUCWebView extends WVUCWebView {

    /**
     * Times are SystemClock.uptimeMillis(); 0 means the stage has not happened yet.
     */
    public long mPageStart;
    public long mPreloadStartLoad;
    public long mPreloadPageFinishedLoad;

    public PHAWVUCWebView(Context context) {
        super(context);
        mPageStart = SystemClock.uptimeMillis();
        setVerticalScrollbarOverlay(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Same bridge entry as BrowserFragment, so PHA pages reach the WindVane plugins
        // (PHAJSBridge included).
        addJavascriptInterface(new WVBridgeEngineDelegate(this), "__windvane__");
    }

    /**
     * Only this single-argument loadUrl is timed. Loads made through other methods leave
     * mPreloadStartLoad at 0.
     */
    @Override
    public void loadUrl(String url) {
        // Only the first page load counts as the preload start; later loads are navigations.
        if (mPreloadStartLoad == 0) {
            mPreloadStartLoad = SystemClock.uptimeMillis();
        }
        super.loadUrl(url);
    }
}
