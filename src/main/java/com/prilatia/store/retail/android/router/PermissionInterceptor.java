/*
 * Page-permission interceptor that compares each request URI with the permission list held by
 * PermissionManager. When a matching entry denies access, it shows a toast, opens a no-permission
 * web page and ends the route with code 401. Entries marked "N" match by substring. Other entries
 * match as full regular expressions, but only when a remote switch enables this. The whole check
 * can be switched off by remote config, and an empty list or any error lets the request through.
 */
package com.prilatia.store.retail.android.router;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.prilatia.store.retail.android.login.account.PagePermissionItem;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 拦截页面权限的
 */
public class PermissionInterceptor implements UriInterceptor {
    public static final String TAG = "Interceptor";

    @Override
    public void intercept(@NonNull UriRequest request, @NonNull UriCallback callback) {
        long ts = System.currentTimeMillis();
        // Enabled by default; turning this off lets every request through unchecked.
        boolean enable = ConfigCenterUtils.getBoolean("enable_page_permission", true);
        if (!enable) {
            callback.onNext();
            return;
        }
        try {
            List<PagePermissionItem> permissions = PermissionManager.getInstance().getPermissions();
            // An empty list, for example before the permissions are loaded, means nothing is
            // blocked.
            if (null == permissions || permissions.isEmpty()) {
                callback.onNext();
                return;
            }
            String requestUri = request.getUri().toString();
            // Regex entries are skipped unless this switch, which defaults to off, is turned on.
            boolean enableRegex = ConfigCenterUtils.getBoolean("enable_page_permission_regex", false);
            for (PagePermissionItem permission : permissions) {
                if (null == permission) {
                    continue;
                }
                // "N" is compared without regard to case. With url "/order", a request URI
                // containing "/shop/order/list" matches.
                if ("N".equalsIgnoreCase(permission.regex)) {
                    //普通url判断
                    boolean match = requestUri.contains(permission.url);
                    // A matching entry that grants access does not stop the loop, so a later entry
                    // may still deny the same URI.
                    if (match && !permission.hasPermission) {
                        ToastUtils.show("没有[" + permission.name + "]权限");
                        jumpNoPermissionPage(request.getContext());
                        //交给特殊处理
                        callback.onComplete(401);
                        return;
                    }
                } else {
                    if (!enableRegex) {
                        continue;
                    }
                    //正则判断
                    boolean match = matchPattern(permission.url, requestUri);
                    // The entry's url is the pattern and must match the whole request URI.
                    if (match && !permission.hasPermission) {
                        ToastUtils.show("没有[" + permission.name + "]权限");
                        jumpNoPermissionPage(request.getContext());
                        //交给特殊处理
                        callback.onComplete(401);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as an entry with a null url in substring mode, is logged and the
            // request continues.
            Logger.e("PermissionMgr", "intercept occur error" + e.getMessage(), e);
        }
        Logger.d("PermissionMgr", TAG, "permission check cost : " + (System.currentTimeMillis() - ts));
        // The cost log and onNext run only when no entry denied access.
        callback.onNext();
    }

    /**
     * 显示无访问权限 webview 页面
     *
     * @param context context
     */
    public final void jumpNoPermissionPage(Context context) {
        // The page URL can be replaced by remote config.
        String url = ConfigCenterUtils.getConfig("no_page_permission_url", "https://web.m.taobao.com/app/retail-apps/retail-modular-page/defaultPage?type=PageLoginError");
        AppUtils.openWebContainer(context, "无访问权限", url);
    }

    /**
     * Empty input or an invalid pattern returns false, so such entries never block a page.
     */
    public final boolean matchPattern(String pattern, String target) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(target)) {
            return false;
        }
        try {
            Pattern p = Pattern.compile(pattern);
            return p.matcher(target).matches();
        } catch (Throwable e) {
            Logger.log(e);
        }
        return false;
    }
}
