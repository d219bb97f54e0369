/*
 * Implements LockScreenService by passing every call straight to SecurityLock or
 * SecurityGuardContext, with no logic of its own, so the behavior lives in those classes.
 */
package com.prilatia.store.retail.android.gesture;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.framework.service.LockScreenService;

/**
 * 锁屏服务实现，交给 SecurityLock 处理。
 */
public class SecurityGuardService implements LockScreenService {

    @Override
    public void setSecurityLock(Context context, String backAction) {
        // The two setSecurityLock overloads differ only in whether a verify-failure action is
        // passed on.
        SecurityLock.changeSecurityLockPinEmpty(context, backAction);
    }

    @Override
    public void setSecurityLock(Context context, String backAction, String verifyFailAction) {
        SecurityLock.changeSecurityLockPinEmpty(context, backAction, verifyFailAction);
    }

    @Override
    public void settingSecurityLockPin(Context context, boolean checkStatus, String backAction, String verifyFailAction) {
        SecurityLock.settingSecurityLockPin(context, checkStatus, backAction, verifyFailAction);
    }

    @Override
    public void launchSecurityLockPin(Context context, String backAction) {
        // The shorter launch overloads fill in false for isCheckFromSetting and null for
        // verifyFailAction before calling checkSecurityLockPinEmpty.
        SecurityLock.checkSecurityLockPinEmpty(context, false, backAction, null);
    }

    @Override
    public void launchSecurityLockPin(Context context, boolean isCheckFromSetting, String backAction) {
        SecurityLock.checkSecurityLockPinEmpty(context, isCheckFromSetting, backAction, null);
    }

    @Override
    public void launchSecurityLockPin(Context context, boolean isCheckFromSetting, String backAction, String verifyFailAction) {
        SecurityLock.checkSecurityLockPinEmpty(context, isCheckFromSetting, backAction, verifyFailAction);
    }

    @Override
    public void addSkippedActivity(String skippedActivity) {
        // The name form and the class form both end in SecurityGuardContext's shared skip set; the
        // name form ignores null or empty names.
        SecurityGuardContext.addSkippedActivity(skippedActivity);
    }

    @Override
    public void addSkippedActivity(@NonNull Class<? extends Activity> clazz) {
        SecurityGuardContext.addSkippedActivity(clazz);
    }
}
