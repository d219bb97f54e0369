/*
 * Handles the router request for host profile, path checkUpdate by asking the platform's
 * UpdateService to start an update at once, then completing the request with code 200.
 */
package com.prilatia.store.retail.android.about;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.UpdateService;

/**
 * 版本更新逻辑
 */
@RouterUri(host = "profile", path = "checkUpdate")
public class UpdateAction extends UriHandler {

    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        // Accepts every request that reaches this handler, so no URI filtering happens here.
        return true;
    }

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        try {
            BundlePlatform.getService(UpdateService.class).startUpdateRightNow();
        } catch (Throwable e) {
            // A failure, including a missing service, is only printed, so the callback below still
            // runs.
            e.printStackTrace();
        }
        callback.onComplete(200);
    }
}
