/*
 * Routes PHA SDK log output at the info, error, debug and warn levels into the app Logger, passing
 * the SDK's tag and message through unchanged.
 */
package com.prilatia.store.retail.framework.browser.pha;

import com.taobao.pha.core.ILogHandler;
import com.prilatia.store.retail.framework.service.Logger;

public class PhaLogHandler implements ILogHandler {
    /**
     * Module name handed to Logger at every level; it is empty for all PHA logs.
     */
    public static final String MODULE = "";

    @Override
    public void logi(String tag, String message) {
        Logger.i(MODULE, tag, message);
    }

    @Override
    public void loge(String tag, String message) {
        Logger.e(MODULE, tag, message);
    }

    @Override
    public void logd(String tag, String message) {
        Logger.d(MODULE, tag, message);
    }

    @Override
    public void logw(String tag, String message) {
        Logger.w(MODULE, tag, message);
    }
}
