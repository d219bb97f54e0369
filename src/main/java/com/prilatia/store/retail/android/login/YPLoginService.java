/*
 * Defines the login contract: login state, starting and ending a session, reacting to library
 * login events, and role changes.
 */
package com.prilatia.store.retail.android.login;

import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;

public interface YPLoginService {
    String LOGIN_TIME = "YP_LOGIN_TIME";
    boolean isLogin();
    void login(boolean finishOnBackPressed);
    void logout();
    void onUicLogin();
    void onUicLogout();
    void onRoleInfoChanged(TmStoreRoleDto dto);
}
