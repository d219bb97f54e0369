/*
 * Immutable wrapper that carries one login status code, one of the constants 0 to 7 declared
 * below.
 */
package com.prilatia.store.retail.framework.login;

import androidx.annotation.Keep;

/**
 * 登录事件包装类
 *
 */
@Keep
public class YPLoginEvent {

    // 登录失败
    public static final int LOGIN_FAILED = 0;
    // SDK登录成功
    public static final int SDK_LOGIN_SUCCESS = 1;
    // 请求用户信息
    public static final int REQUEST_PROFILE = 2;
    // 用户信息变化
    public static final int PROFILE_CHANGED = 3;
    // 角色变化
    public static final int ROLE_CHANGED = 4;
    // 登录成功及更新用户信息回调处理完成
    public static final int YP_LOGIN_SUCCESS = 5;
    // 登录取消
    public static final int LOGIN_CANCEL = 6;
    // 退出登录
    public static final int LOGOUT = 7;

    /**
     * Any int is accepted without checks; callers are expected to pass one of the constants above.
     */
    private final int status;

    public YPLoginEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
