/*
 * Routes matching URIs three ways. Schemes of other apps open through a system VIEW intent, and
 * Weex pages open in CunWeexMainActivity with the launch URI computed by CunWeexHelper. Anything
 * else goes to the web container. Each path completes with 200, except a URI without a scheme,
 * which gets 400.
 */
package com.prilatia.store.retail.android.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.annotation.RouterRegex;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.prilatia.store.retail.android.weex.util.CunWeexHelper;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Matches any string whose query has wx_tpl= or wh_weex=true after ? or &, optionally with a
 * leading underscore; the bare ^ alternative also admits scheme-less strings, which handleInternal
 * rejects.
 */
@RouterRegex(priority = 1, regex = "((^http://)|(^https://)|(^taobao://)|^).*[&\\?](_)?((wx_tpl=.*)|(wh_weex=true.*))")
public class CunWeexAction extends UriHandler {

    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        // Selection is left entirely to the regex annotation.
        return true;
    }

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        final Uri targetUri = request.getUri();
        final String weexscheme = targetUri.getScheme();
        if (TextUtils.isEmpty(targetUri.getScheme())) {
            callback.onComplete(400);
            return;
        }
        if (checkSchemeIsOtherAPP(weexscheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                request.getContext().startActivity(intent);
                Logger.report("Link", weexscheme, "true", null);
            } catch (Exception e) {
                ToastUtils.show("跳转手淘失败, 请确保安装了手淘; 或重启设备后重试");
                Map<String, String> logInfo = new HashMap<>();
                logInfo.put("errCode", e.getClass().getName());
                logInfo.put("errMsg", e.getMessage());
                Logger.report("Link", weexscheme, "false", logInfo);
            }
            // Completion is 200 even when starting the external activity failed, since that
            // failure has already been shown and reported.
            callback.onComplete(200);
            return;
        }

        Uri launchUri = CunWeexHelper.getLaunchUri(targetUri);
        if (launchUri == null) {
            Logger.d("CunWeexAction", "is not weex,url = " + targetUri.toString());
            AppUtils.openWebContainer(request.getContext(), targetUri.toString());
        } else {
            Intent intent = new Intent(request.getContext(), CunWeexMainActivity.class);
            intent.setData(launchUri);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(request.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            request.getContext().startActivity(intent);
        }
        callback.onComplete(200);
    }

    public final Boolean checkSchemeIsOtherAPP(String scheme) {
        // The http prefix also covers https; scheme is non-null here because empty schemes were
        // rejected earlier, and the app scheme is compared case-insensitively.
        return !scheme.startsWith("http") && !(AppContext.getAppScheme().equalsIgnoreCase(scheme));
    }

}
