// Stand-in for the SSO SDK's silent-login presenter (not served): there is no login server, so a silent token is refused with an error response.
package com.taobao.android.silent;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;

public class SilentPresenter {
    public static void loginBySilentToken(String silentToken, RpcRequestCallback callback) {
        if (callback == null) {
            return;
        }
        RpcResponse response = new RpcResponse();
        response.code = -1;
        response.message = silentToken == null || silentToken.isEmpty() ? "empty token" : "silent login unavailable";
        callback.onError(response);
    }
}
