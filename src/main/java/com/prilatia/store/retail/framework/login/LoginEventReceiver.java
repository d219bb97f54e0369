/*
 * Base broadcast receiver for login events; subclasses supply onReceive and call updateUserInfo to
 * sync the current session. That method first binds or unbinds the user on the "default" ACCS
 * client and the device-bind service. It then tags crash reports, TLog and UT analytics with a
 * nickname. The two steps sit in separate try blocks, so a failure in binding does not skip the
 * nickname step.
 */
package com.prilatia.store.retail.framework.login;

import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.accs.ACCSClient;
import com.taobao.login4android.Login;
import com.taobao.tao.log.TLogInitializer;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.DeviceBindService;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 基础能力-登录广播接收器
 *
 */
public abstract class LoginEventReceiver extends BroadcastReceiver {

    /**
     * Chooses bind or unbind from Login.checkSessionValid() at the moment of the call, so it must
     * run after the login state has changed.
     */
    public void updateUserInfo() {
        try {
            // The ACCS client or the service may be null; each is checked separately, so one
            // missing does not block the other.
            ACCSClient accsClient = ACCSClient.getAccsClient("default");
            DeviceBindService deviceBindService = BundlePlatform.getService(DeviceBindService.class);
            if (Login.checkSessionValid()) {//已登录
                if (null != accsClient) {
                    accsClient.bindUser(Login.getUserId());
                    Logger.d("YPInit", "Login", "Invoke AccsClient bindUser.");
                }
                if (deviceBindService != null) {
                    deviceBindService.bindUser();
                }
            } else {
                if (null != accsClient) {
                    accsClient.unbindUser();
                    Logger.d("YPInit", "Login", "Invoke AccsClient unbindUser.");
                }
                if (deviceBindService != null) {
                    deviceBindService.unbindUser();
                }
            }

        } catch (Throwable e) {
            // The error is logged and swallowed, and execution continues to the nickname block
            // below.
            Logger.d("YPInit", "Login", "Update User Info. failed " + e.getMessage(), e);
        }

        try {
            String nickname = Login.getDisplayNick();
            String utdid = UTDevice.getUtdid(AppContext.getApplication());
            // Falls back to the device UTDID, e.g. logged out with no display nick, then crash
            // reports and logs carry the utdid.
            if (TextUtils.isEmpty(nickname)) {
                nickname = utdid;
            }
            MotuCrashReporter.getInstance().setUserNick(nickname);
            TLogInitializer.getInstance().setUserNick(nickname);
            // Any failure in this block is silently ignored.
            UTAnalytics.getInstance().updateUserAccount(nickname, Login.getUserId(), null);
        } catch (Throwable ignored) {
        }
    }
}
