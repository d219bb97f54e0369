/*
 * Receives the return from an external authorisation login, hands its token to SilentLogin, and
 * closes at once. A fresh launch and a relaunch of an existing instance both go through
 * handleResult and then finish, so the page never stays on screen.
 */
package com.prilatia.store.retail.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.silent.SilentLogin;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ToastUtils;

/**
 * 淘宝授权登录（SSO）回跳页：取出淘宝带回的授权 token 交给静默登录，然后关闭
 */
public class ResultActivity extends Activity {

    public static final String TAG = "ResultActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
        // The activity finishes even when no token was found, so the user goes back to the
        // previous page with only the toast.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleResult(intent);
        finish();
    }

    /**
     * The token may come as an extra or as a query parameter of the return link; without one the
     * authorisation was cancelled or failed.
     */
    private void handleResult(Intent intent) {
        String token = null;
        if (intent != null) {
            // The extra takes priority; the link is read only when the extra is empty.
            token = intent.getStringExtra("token");
            Uri data = intent.getData();
            // Uri.getQueryParameter throws on an opaque URI such as mailto:x, which is why
            // isHierarchical is checked first.
            if (TextUtils.isEmpty(token) && data != null && data.isHierarchical()) {
                token = data.getQueryParameter("token");
            }
        }
        if (TextUtils.isEmpty(token)) {
            Logger.d("LoginSDK_", TAG, "sso result without token");
            ToastUtils.show("淘宝授权登录失败, 请稍后重试");
            return;
        }
        SilentLogin.login(this, "Page_SsoResult", token);
    }
}
