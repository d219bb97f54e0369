// Stand-in for WMRouter's URI table (not served): scheme://host/path to a page or handler, filled by the generated IUriAnnotationInit classes.
package com.sankuai.waimai.router.common;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

public class UriAnnotationHandler extends UriHandler {

    private final String mDefaultScheme;
    private final String mDefaultHost;
    private final Map<String, UriHandler> mHandlers = new HashMap<>();
    private boolean mInited;

    public UriAnnotationHandler(String defaultScheme, String defaultHost) {
        mDefaultScheme = defaultScheme == null ? "" : defaultScheme;
        mDefaultHost = defaultHost == null ? "" : defaultHost;
    }

    private static String key(String scheme, String host, String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return (scheme + "://" + host + path).toLowerCase();
    }

    /**
     * The exported flag is ignored here, so a route registered as not exported is matched like any
     * other; WMRouter adds an interceptor to such a route that turns away requests coming from
     * outside the app.
     */
    public void register(String scheme, String host, String path, Object handler, boolean exported,
                         UriInterceptor... interceptors) {
        scheme = TextUtils.isEmpty(scheme) ? mDefaultScheme : scheme;
        host = TextUtils.isEmpty(host) ? mDefaultHost : host;
        mHandlers.put(key(scheme, host, path == null ? "" : path), UriTargets.toHandler(handler, interceptors));
    }

    public synchronized void lazyInit() {
        if (mInited) {
            return;
        }
        mInited = true;
        for (IUriAnnotationInit init : ServiceLoader.load(IUriAnnotationInit.class).getAll()) {
            init.init(this);
        }
    }

    private UriHandler find(UriRequest request) {
        Uri uri = request.getUri();
        if (uri.getScheme() == null || !uri.isHierarchical()) {
            return null;
        }
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return mHandlers.get(key(uri.getScheme(), host, path));
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        lazyInit();
        return find(request) != null;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        find(request).handle(request, callback);
    }
}
