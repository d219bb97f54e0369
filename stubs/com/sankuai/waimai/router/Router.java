// Stand-in for WMRouter's Router facade (not served): the root handler, page routing and services.
package com.sankuai.waimai.router;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.List;

public class Router {

    private static RootUriHandler sRootHandler;

    public static void init(RootUriHandler rootHandler) {
        sRootHandler = rootHandler;
    }

    /**
     * Before init is called this returns null and lazyInit skips the root handler, where
     * WMRouter's getRootHandler throws instead.
     */
    public static RootUriHandler getRootHandler() {
        return sRootHandler;
    }

    public static void lazyInit() {
        ServiceLoader.lazyInit();
        if (sRootHandler != null) {
            sRootHandler.lazyInit();
        }
    }

    public static void startUri(UriRequest request) {
        if (sRootHandler == null) {
            throw new IllegalStateException("Router.init() was not called");
        }
        sRootHandler.startUri(request);
    }

    public static void startUri(Context context, String uri) {
        startUri(new UriRequest(context, uri));
    }

    public static <I, T extends I> T getService(Class<I> clazz, String key) {
        @SuppressWarnings("unchecked")
        T service = (T) ServiceLoader.load(clazz).get(key);
        return service;
    }

    public static <I, T extends I> T getService(Class<I> clazz) {
        @SuppressWarnings("unchecked")
        T service = (T) ServiceLoader.load(clazz).get();
        return service;
    }

    public static <I, T extends I> List<T> getAllServices(Class<I> clazz) {
        @SuppressWarnings("unchecked")
        List<T> services = (List<T>) ServiceLoader.load(clazz).getAll();
        return services;
    }
}
