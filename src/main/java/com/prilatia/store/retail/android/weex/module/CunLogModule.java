/*
 * cunLog Weex module that forwards JS log calls to Logger at five levels. Each call passes the
 * fixed first argument "YPWeex", followed by the caller's tag and message.
 */
package com.prilatia.store.retail.android.weex.module;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.framework.service.Logger;

@WeexModule(name = "cunLog")
public class CunLogModule extends WXModule {

    @JSMethod(uiThread = true)
    public void log(String tag, String log) {
        // log is an alias for the verbose level.
        logV(tag, log);
    }

    @JSMethod(uiThread = true)
    public void logV(String tag, String log) {
        Logger.v("YPWeex", tag, log);
    }

    @JSMethod(uiThread = true)
    public void logD(String tag, String log) {
        Logger.d("YPWeex", tag, log);
    }

    @JSMethod(uiThread = true)
    public void logI(String tag, String log) {
        Logger.i("YPWeex", tag, log);
    }

    @JSMethod(uiThread = true)
    public void logW(String tag, String log) {
        Logger.w("YPWeex", tag, log);
    }

    @JSMethod(uiThread = true)
    public void logE(String tag, String log) {
        Logger.e("YPWeex", tag, log);
    }
}
