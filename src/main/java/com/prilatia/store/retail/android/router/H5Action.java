/*
 * Final handler for http, https and taobao links, run after the build-order and page-permission
 * interceptors. Schemes that do not start with http and are not tmypretail are opened by whatever
 * app handles them. All other links open in the in-app web container. Every path, including
 * failures, ends the request with code 200.
 */
package com.prilatia.store.retail.android.router;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.annotation.RouterRegex;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实际处理外链跳转
 */
@RouterRegex(interceptors = {BuildOrderRouteInterceptor.class, PermissionInterceptor.class}, regex = "((http(s)?)|(taobao))://.*")
public class H5Action extends UriHandler {
    public static final String TAG = "H5Action";

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        try {
            Uri data = request.getUri();
            String urlScheme = data.getScheme();
            // For example, "taobao" is sent to an external app, while "https" and "tmypretail" go
            // to the web container.
            if (checkSchemeIsOtherAPP(urlScheme)) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, data);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK is set because the request context may not be an Activity.
                    request.getContext().startActivity(i);
                    // Each external launch is reported with its scheme and a success flag;
                    // failures also carry the exception class, message and cause.
                    Logger.report("Link", urlScheme, "true", null);
                } catch (Exception e) {
                    ToastUtils.show("跳转手淘失败, 请确保安装了手淘; 或重启设备后重试");
                    Map<String, String> ext = new HashMap<>(4);
                    ext.put("errCode", e.getClass().getName());
                    ext.put("errMsg", e.getMessage());
                    Throwable cause = e.getCause();
                    if (null != cause) {
                        ext.put("cause", cause.getMessage());
                    }
                    Logger.report("Link", urlScheme, "false", ext);
                }
                // A failed external launch is still completed with 200, so the global error
                // listener is not triggered for it.
                callback.onComplete(200);
                return;
            } else {
                // 兜底的 h5 流程，http(s) 和 tmypretail 这个 scheme 会走到这里
                AppUtils.openWebContainer(request.getContext(), request.getUri().toString());
            }
        } catch (Throwable e) {
            // Any other error, including a URI without a scheme, is only logged at debug level
            // before completing.
            Logger.d(TAG, "handler failed. " + e.getMessage(), e);
        }
        callback.onComplete(200);
    }

    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        // Accepts every request that reaches it; the scheme filter comes from the regex
        // annotation.
        return true;
    }

    public final Boolean checkSchemeIsOtherAPP(String urlScheme) {
        // The check uses prefix matching, so both http and https count as web schemes. tmypretail
        // is compared without regard to case.
        return !(urlScheme.startsWith("http") || "tmypretail".equalsIgnoreCase(urlScheme));
    }
}
