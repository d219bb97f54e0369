package com.prilatia.store.retail.android.gesture;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.framework.service.LockScreenService;

/**
 * 锁屏服务实现，交给 SecurityLock 处理。
 * 调用方传进来的 title/pwd/defaultErrorMsg 实际是路由：依次对应解锁成功后的 backAction 和
 * 解锁失败后的 verifyFailAction。
 */
public class SecurityGuardService implements LockScreenService {

    @Override
    public void setSecurityLock(Context context, String pwd) {
        SecurityLock.changeSecurityLockPinEmpty(context, pwd);
    }

    @Override
    public void setSecurityLock(Context context, String title, String pwd) {
        SecurityLock.changeSecurityLockPinEmpty(context, title, pwd);
    }

    @Override
    public void settingSecurityLockPin(Context context, boolean ischecked, String title, String pwd) {
        SecurityLock.settingSecurityLockPin(context, ischecked, title, pwd);
    }

    @Override
    public void launchSecurityLockPin(Context context, String pwd) {
        SecurityLock.checkSecurityLockPinEmpty(context, false, pwd, null);
    }

    @Override
    public void launchSecurityLockPin(Context context, boolean isCheckFromSetting, String title) {
        SecurityLock.checkSecurityLockPinEmpty(context, isCheckFromSetting, title, null);
    }

    @Override
    public void launchSecurityLockPin(Context context, boolean isCheckFromSetting, String title, String defaultErrorMsg) {
        SecurityLock.checkSecurityLockPinEmpty(context, isCheckFromSetting, title, defaultErrorMsg);
    }

    @Override
    public void addSkippedActivity(String skippedActivity) {
        SecurityGuardContext.addSkippedActivity(skippedActivity);
    }

    @Override
    public void addSkippedActivity(@NonNull Class<? extends Activity> clazz) {
        SecurityGuardContext.addSkippedActivity(clazz);
    }
}
