package com.prilatia.store.retail.framework.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 锁屏设置客户端设置接口算法。
 *
 */

public interface LockScreenService {

    /**
     * Module name for log calls made by lock screen code.
     */
    String MODULE = "LockScreen";

    /**
     * 激活锁屏设置，设置密码，开启锁屏页
     * @param context
     * @param backAction 解锁成功后跳转的路由
     */
    void setSecurityLock(Context context, String backAction);


    /**
     * 激活锁屏设置，设置密码，开启锁屏页
     * @param context
     * @param backAction 解锁成功后跳转的路由
     * @param verifyFailAction 解锁失败后跳转的路由
     */
    void setSecurityLock(Context context, String backAction, String verifyFailAction);

    /**
     * 开启锁屏页。需要有实现类支撑。
     * @param context 目标页面Context对象
     * @param backAction 解锁成功后跳转的路由
     * @param verifyFailAction 解锁失败后跳转的路由
     */
    void settingSecurityLockPin(Context context, boolean checkStatus, String backAction, String verifyFailAction);

    /**
     * 设置便携校验锁屏，至于校验锁屏逻辑是 静态变量进行处理还是存储在preference中，由锁屏业务决策
     * @param context
     * @param backAction 解锁成功后跳转的路由
     */
    void launchSecurityLockPin(Context context, String backAction);

    /**
     * These overloads take no password. Per the comment above, where the expected password is kept
     * is left to the lock screen implementation.
     */
    void launchSecurityLockPin(Context context, boolean isCheckFromSetting, String backAction);

    void launchSecurityLockPin(Context context, boolean isCheckFromSetting, String backAction, String verifyFailAction);

    /**
     * 添加锁屏需要排除的业务界面
     *
     * @param skippedActivity
     */
    void addSkippedActivity(String skippedActivity);

    /**
     * 添加锁屏需要排除的业务界面
     *
     * @param clazz
     */
    void addSkippedActivity(@NonNull Class<? extends Activity> clazz);
}
