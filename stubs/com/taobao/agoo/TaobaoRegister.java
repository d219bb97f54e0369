// Stand-in for the Agoo push SDK's registration entry (not served): registers over an initialised ACCS client with a per-install device token and keeps the app's message receive service.
package com.taobao.agoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;

import java.util.UUID;

public final class TaobaoRegister {
    private static volatile String sMsgReceiveService;
    private static volatile String sDeviceToken;

    public static void setAgooMsgReceiveService(String className) {
        sMsgReceiveService = className;
    }

    /** Class name of the app's TaobaoBaseIntentService, or null when none was set. */
    public static String getAgooMsgReceiveService() {
        return sMsgReceiveService;
    }

    public static String getDeviceToken() {
        return sDeviceToken;
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) throws AccsException {
        if (context == null || TextUtils.isEmpty(appKey)) {
            throw new AccsException("context or appkey null");
        }
        if (ACCSClient.getAccsClient(tag) == null) {
            if (callback != null) {
                callback.onFailure("-1", "accs client " + tag + " not init");
            }
            return;
        }
        // The token stays the same for one install, as the push server would keep it.
        SharedPreferences sp = context.getSharedPreferences("agoo_register", Context.MODE_PRIVATE);
        String token = sp.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceToken", token).apply();
        }
        sDeviceToken = token;
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    private TaobaoRegister() {
    }
}
