/*
 * Routes every post to one IThreadHandler chosen on each call: the handler supplied by the SDK
 * adapter if there is one, else the ElegantThreadHandler singleton when its switch is on, else a
 * lazily built DefaultThreadHandler.
 */
package com.taobao.pha.core.concurrent;

import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TempSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ThreadManager {

    public static final String TAG = "com.taobao.pha.core.concurrent.ThreadManager";

    public static class DefaultThreadHandlerHolder {
        public static final DefaultThreadHandler INSTANCE;

        static {
            LogUtils.loge(TAG, "init DefaultThreadHandlerHolder");
            INSTANCE = new DefaultThreadHandler();
        }
    }

    public static Future<?> post(Runnable runnable) {
        return getThreadHandler().post(runnable);
    }

    public static <T> Future<T> post(Callable<T> callable) {
        return getThreadHandler().post(callable);
    }

    @NonNull
    public static IThreadHandler getThreadHandler() {
        // Because the choice is redone on every call, flipping the switch or setting an adapter
        // handler changes where later tasks go, and both built-in pools can end up created.
        if(PHASDK.adapter() != null && PHASDK.adapter().getThreadHandler() != null) {
            return PHASDK.adapter().getThreadHandler();
        } else if (TempSwitches.enableMoreElegantThreadPolicy()){
            return ElegantThreadHandler.getInstance();
        } else {
            return ThreadManager.DefaultThreadHandlerHolder.INSTANCE;
        }
    }
}
