/*
 * Static facade over WMRouter and the default EventBus: modules look up services and open pages by
 * URI through Router, and exchange messages on one shared bus. Each method passes straight
 * through, so unknown URIs and missing services behave as the libraries handle them.
 */
package com.prilatia.store.retail.framework;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 模块间通信：服务发现与页面路由（WMRouter），消息（EventBus）
 */
public class BundlePlatform {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static <T> T getService(Class<T> clazz) {
        return Router.getService(clazz);
    }

    public static void route(Context context, String url) {
        Router.startUri(context, url);
    }

    public static void route(Context context, String url, OnCompleteListener listener) {
        // The listener is told whether the URI request completed or failed.
        new DefaultUriRequest(context, url).onComplete(listener).start();
    }

    public static void route(Context context, String url, int requestCode, Bundle bundle) {
        DefaultUriRequest request = new DefaultUriRequest(context, url).activityRequestCode(requestCode);
        if (bundle != null) {
            request.putExtras(bundle);
        }
        request.start();
    }

    public static void route(UriRequest request) {
        Router.startUri(request);
    }

    public static void postMessage(Object message) {
        EventBus.getDefault().post(message);
    }

    public static void registerMessage(Object receiver) {
        // EventBus throws when an object is registered twice, so this check makes repeated
        // registration from lifecycle callbacks harmless.
        if (!EventBus.getDefault().isRegistered(receiver)) {
            EventBus.getDefault().register(receiver);
        }
    }

    public static void unregisterMessage(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }
}
