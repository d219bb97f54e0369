/*
 * Global route listener that reports each failed route with its URI and a readable message.
 */
package com.prilatia.store.retail.android.router;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;

public class GlobalOnCompleteListener implements OnCompleteListener {
    @Override
    public void onSuccess(@NonNull UriRequest request) {

    }

    @Override
    public void onError(@NonNull UriRequest request, int resultCode) {
        // A message stored on the request by the router takes priority over the defaults chosen
        // from the code.
        String errMsg = request.getStringField("com.sankuai.waimai.router.core.error.msg", null);
        if (TextUtils.isEmpty(errMsg)) {
            // 404 and 403 get their own messages; any other code, such as 401, falls to the
            // generic one.
            switch (resultCode) {
                case 404:
                    errMsg = "不支持的跳转链接";
                    break;
                case 403:
                    errMsg = "没有权限";
                    break;
                default:
                    errMsg = "跳转失败";
                    break;
            }
        }
        // The code is always appended; for example, 404 with no stored message gives
        // 不支持的跳转链接(404).
        errMsg += "(" + resultCode + ")";
        try {
            HashMap<String, String> ext = new HashMap<>(2);
            ext.put("errMsg", errMsg);
            Logger.report("Route", "NotHandler", request.getUri().toString(), ext);
        } catch (Throwable ignore) {
        }
    }
}
