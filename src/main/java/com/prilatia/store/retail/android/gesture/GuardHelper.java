/*
 * Builds per-user keys for lock screen data and reads the fingerprint switch stored under such a
 * key.
 */
package com.prilatia.store.retail.android.gesture;

import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.SecurityService;

/**
 * 锁屏数据的用户维度工具：手势密码、重试次数、指纹开关都按用户分开存
 */
public final class GuardHelper {

    /**
     * Without a logged-in user the identifier is "default", so data written before login is kept
     * apart from every real account.
     */
    public static String getUserIdentifier() {
        String userId = Login.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return "default";
        }
        return userId;
    }

    /**
     * 指纹解锁开关，只有存的是 "true" 才算打开
     */
    public static boolean isFingerPrintSwitchOn() {
        // Without a SecurityService the switch reads as off.
        SecurityService service = BundlePlatform.getService(SecurityService.class);
        if (service == null) {
            return false;
        }
        // The key is FINGER_PRINT_SWITCH followed by the user identifier, so each account, and the
        // logged-out "default", has its own switch.
        return "true".equals(service.getString(SecurityLock.FINGER_PRINT_SWITCH + getUserIdentifier()));
    }

    private GuardHelper() {
    }
}
