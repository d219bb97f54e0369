/*
 * Holds the single prerender pool of PHAWVUCWebView instances, which PhaInitializer queries by
 * page URL.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.taobao.windvane.extra.uc.preRender.BasePreInitManager;

import com.prilatia.store.retail.framework.browser.pha.web.PHAWVUCWebView;

public class PhaPreRenderManager extends BasePreInitManager<PHAWVUCWebView> {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static PhaPreRenderManager INSTANCE;

    public static PhaPreRenderManager getInstance() {
        if (null == INSTANCE) {
            synchronized (PhaPreRenderManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new PhaPreRenderManager();
                }
            }
        }
        return INSTANCE;
    }
}
