/*
 * Handles the router URI with host user and path logout: it looks up the login service, calls
 * logout, and reports completion with code 200.
 */
package com.prilatia.store.retail.android.login;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

@RouterUri(
        host = "user",
        path = "logout"
)
public class LoginUriHandler extends UriHandler {

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        YPLoginService service = Router.getService(YPLoginService.class);
        service.logout();

        // 200 is reported as soon as logout returns, so any delayed follow-up started by logout
        // may still be pending.
        callback.onComplete(200);
    }

    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        // Always true, so every request routed to this handler gets logged out.
        return true;
    }
}
