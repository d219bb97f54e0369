/*
 * Initializes the login SDK. The constructor applies optional appearance extensions and, only in
 * the main process, registers the given login receiver. execute maps the app environment to a
 * login environment and calls Login.init with a provider that hides account history.
 */
package com.prilatia.store.retail.framework.login;

import androidx.annotation.NonNull;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.init.AbsContextJob;
import com.prilatia.store.retail.framework.utils.AppUtils;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 登录初始化
 *
 */
public class LoginInitJob extends AbsContextJob {
    public static final String MODULE_NAME = "LoginSDK_";

    public LoginInitJob(LoginApprearanceExtensions loginExt, @NonNull LoginEventReceiver loginEventReceiver) {
        // A null extension leaves the SDK's default appearance in place.
        if (loginExt != null) {
            AliUserLogin.setLoginAppreanceExtions(loginExt);
        }

        // Other processes do not register the receiver, so they get no login broadcasts through
        // it.
        if (AppUtils.isMainProcess()) {
            LoginBroadcastHelper.registerLoginReceiver(AppContext.getContext(), loginEventReceiver);
        }
    }

    @Override
    public void execute(String processName) {
        int appEnvMode = AppContext.getEnv();
        LoginEnvType loginEnvType;
        // TEST maps to DEV and PREPARE maps to PRE; any other value, including an unknown one,
        // falls through to ONLINE.
        if (appEnvMode == EnvModeEnum.TEST.getEnvMode()) {
            loginEnvType = LoginEnvType.DEV;
        } else if (appEnvMode == EnvModeEnum.PREPARE.getEnvMode()) {
            loginEnvType = LoginEnvType.PRE;
        } else {
            loginEnvType = LoginEnvType.ONLINE;
        }
        Login.init(AppContext.getContext(), AppContext.getTTID(), AppUtils.getAppInfo().getVersionName(), loginEnvType, new YH2TBAppProvider());
    }

    @Override
    public String name() {
        return MODULE_NAME;
    }

    /**
     * Gives password login priority, hides the history fragment, and sets maxHistoryAccount to 0
     * so no past accounts are offered.
     */
    public static class YH2TBAppProvider extends DefaultTaobaoAppProvider {
        public YH2TBAppProvider() {
            alwaysPwdLoginPriority = true;
            showHistoryFragment = false;
            maxHistoryAccount = 0;
        }
    }

}
