/*
 * Handles a PHA downgrade by reopening the page as a plain web URL. It rebuilds the given URI from
 * its scheme, authority and path, copies every query parameter except pha, and opens the result in
 * the app's web container.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.utils.LogUtils;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.Set;

/**
 * PHA降级处理
 */
public class PhaDowngradeHandler implements IDowngradeHandler {
    public static final String TAG = "DowngradeHandler";

    @Override
    public boolean downgrade(Uri uri, Context context, Boolean useWeb) {
        if (context == null) {
            LogUtils.loge(TAG, "context is null");
            return false;
        }

        // Only hierarchical URIs support query parsing, so a null or opaque URI falls through and
        // returns false, meaning nothing was opened.
        if (uri != null && uri.isHierarchical()) {
            // build url
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme());
            builder.authority(uri.getAuthority());
            builder.path(uri.getPath());

            //去掉url中的pha参数
            Set<String> paramSet = uri.getQueryParameterNames();
            if (paramSet != null) {
                for (String key : paramSet) {
                    // The key is compared case-insensitively, so pha, PHA and Pha are all dropped.
                    // For a repeated key only its first value survives: ?a=1&a=2&pha=true becomes
                    // ?a=1.
                    if (!TextUtils.isEmpty(key) && !"pha".equalsIgnoreCase(key) ) {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
            }
            String downgradeUrl = builder.build().toString();

            LogUtils.loge(TAG, "downgrade " + downgradeUrl);
            AppUtils.openWebContainer(context, downgradeUrl);

            // True tells the SDK that the downgrade was handled here.
            return true;
        } else {
            LogUtils.loge(TAG, "Downgrade Uri is null or it is not Hierarchical.");
        }
        return false;
    }
}
