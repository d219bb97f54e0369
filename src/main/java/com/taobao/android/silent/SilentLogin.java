/*
 * Runs a token-based silent login and reports its outcome through tracking events and broadcasts.
 * login builds a LoginParam with a trace id, stamps LoginContext.sSingleLoginStartTime, sends a
 * commit event, then passes the token to SilentPresenter.loginBySilentToken with a callback. A
 * response with code 3000 goes to onReceiveSuccess, which sends RPC and single-login success
 * events and saves the returned login data. Any other response, including null and system errors,
 * goes to the callback's onError, which either opens an H5 page or reports failure, shows a toast
 * and calls sendFailBroadcast. The static start times in LoginContext are shared state: each
 * report computes a duration from them and then resets them to 0.
 */
package com.taobao.android.silent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.LoginContext;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.CPHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.R;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginResultHelper;

import java.util.HashMap;
import java.util.Properties;

public class SilentLogin {


    /**
     * Returns whatever CPHelper.load yields for the "account" key of the given context.
     */
    public static String getContentData(Context context) {
        return CPHelper.load(context, "account");
    }


    //外部调用入口
    public static void login(final Activity activity, final String sourcePage, String silentToken) {
        // Captured by the callback below, so its trace id ties the commit, failure and success
        // events of one attempt together.
        final LoginParam loginParam = new LoginParam();
        loginParam.traceId = ApiReferer.generateTraceId("ssoSilent", sourcePage);
        loginParam.loginSourcePage = sourcePage;
        loginParam.loginSourceType = "ssoSilent";

        TBSsoLogin.setTraceParam(loginParam);
        // Must be set before the request so that the later single_login events can measure their
        // duration from this moment.
        LoginContext.sSingleLoginStartTime = System.currentTimeMillis();
        Properties properties = new Properties();
        properties.setProperty("monitor", "T");
        properties.setProperty("sdkTraceId", loginParam.traceId);
        UserTrackAdapter.sendUT(loginParam.loginSourcePage, "single_login_commit", "", "ssoSilent", properties);

        SilentPresenter.loginBySilentToken(silentToken, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // Only code 3000 counts as success; a non-null response with any other code takes
                // the error path.
                if (rpcResponse != null && rpcResponse.code == 3000) {
                    onReceiveSuccess(rpcResponse, loginParam);
                } else {
                    onError(rpcResponse);
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                // System errors get the same handling as business errors.
                onError(rpcResponse);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                // An "H5" action with non-null return data redirects the user and returns early,
                // so no failure events, toast or broadcast follow.
                if (rpcResponse != null && "H5".equals(rpcResponse.actionType)) {
                    LoginReturnData data = (LoginReturnData) rpcResponse.returnValue;
                    if (data != null) {
                        // This local shadows the captured loginParam only inside this block; the
                        // tracking below still uses the outer one and its trace id.
                        LoginParam loginParam = new LoginParam();
                        loginParam.tokenType = "TaobaoSSO";
                        loginParam.errorCode = rpcResponse.code + "";
                        LoginResultHelper.gotoH5PlaceHolder(activity, data, loginParam);
                        return;
                    }
                }

                //报错提示
                if (rpcResponse != null && rpcResponse.actionType != null && !TextUtils.isEmpty(rpcResponse.message)) {
                    // Tracking and a toast only happen when the response has both an actionType
                    // and a non-empty message; otherwise the else branch broadcasts with code -1.
                    String errorCode = rpcResponse.code + "";
                    if (loginParam != null) {
                        Properties properties = new Properties();
                        properties.setProperty("sdkTraceId", loginParam.traceId + "");
                        properties.setProperty("continueLogin", "F");
                        properties.setProperty("reLogin", "F");
                        properties.setProperty("site", loginParam.loginSite + "");
                        // Measured from sLoginRpcStartTime, which this class never sets; for
                        // example, a start of 1000 and a current time of 1450 log "450". Resetting
                        // it to 0 keeps a later report from reusing it.
                        properties.setProperty("duration", System.currentTimeMillis() - LoginContext.sLoginRpcStartTime + "");
                        LoginContext.sLoginRpcStartTime = 0l;
                        UserTrackAdapter.sendUT(sourcePage, "loginRpc_failure", errorCode, "ssoSilent", properties);
                    }

                    Properties properties = new Properties();
                    properties.setProperty("sdkTraceId", loginParam == null ? "" : loginParam.traceId + "");
                    properties.setProperty("monitor", "T");
                    properties.setProperty("site", DataProviderFactory.getDataProvider().getSite() + "");
                    // Measured from the start time stamped in login, then cleared.
                    properties.setProperty("duration", System.currentTimeMillis() - LoginContext.sSingleLoginStartTime + "");
                    LoginContext.sSingleLoginStartTime = 0l;
                    UserTrackAdapter.sendUT(sourcePage, "single_login_failure", errorCode, "ssoSilent", properties);

                    new ActivityUIHelper(activity).toast(rpcResponse.message, Toast.LENGTH_SHORT);
                    // The toast shows the server's message, but the broadcast carries the
                    // localized network-error text.
                    sendFailBroadcast(rpcResponse.code, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
                } else {
                    sendFailBroadcast(-1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
                }
            }
        });

    }

    /**
     * Posts the work to the main thread; the intent carries only the message, added when it is
     * non-empty, and not the code.
     */
    public static void sendFailBroadcast(final int code, final String message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Clears the last cookie refresh time before the NETWORK_ERROR intent goes out.
                LoginStatus.setLastRefreshCookieTime(0l);
                Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
                if (!TextUtils.isEmpty(message)) {
                    intent.putExtra("message", message);
                }
                BroadCastHelper.sendLocalBroadCast(intent);

            }

        });

    }


    /**
     * Tracking runs only when loginParams is non-null, but the login data is always saved, so
     * rpcResponse itself must be non-null.
     */
    public static void onReceiveSuccess(RpcResponse<LoginReturnData> rpcResponse, LoginParam loginParams) {
        if (loginParams != null) {
            Properties properties = new Properties();
            properties.setProperty("sdkTraceId", loginParams.traceId + "");
            properties.setProperty("continueLogin", "F");
            properties.setProperty("reLogin", "F");

            // The + "" turns a null field into the text "null", because Properties.setProperty
            // rejects null values.
            properties.setProperty("loginId", loginParams.loginAccount + "");
            properties.setProperty("site", loginParams.loginSite + "");
            properties.setProperty("duration", System.currentTimeMillis() - LoginContext.sLoginRpcStartTime + "");
            LoginContext.sLoginRpcStartTime = 0l;
            UserTrackAdapter.sendUT(loginParams.loginSourcePage, "loginRpc_success", "", "ssoSilent", properties);

            Properties singleLongproperties = new Properties();
            singleLongproperties.setProperty("sdkTraceId", loginParams.traceId + "");
            singleLongproperties.setProperty("monitor", "T");
            // This event takes the site from the data provider, while the RPC event above used
            // loginParams.loginSite.
            singleLongproperties.setProperty("site", DataProviderFactory.getDataProvider().getSite() + "");
            singleLongproperties.setProperty("loginId", loginParams.loginAccount + "");
            singleLongproperties.setProperty("duration", System.currentTimeMillis() - LoginContext.sSingleLoginStartTime + "");
            LoginContext.sSingleLoginStartTime = 0l;
            UserTrackAdapter.sendUT(loginParams.loginSourcePage, "single_login_success", "", "ssoSilent", singleLongproperties);
        }
        // Tags the saved login data with the "ssoSilent" login type.
        HashMap<String, String> extMap = new HashMap<String, String>();
        extMap.put("loginType", "ssoSilent");
        LoginResultHelper.saveLoginData(rpcResponse.returnValue, extMap);
    }
}
