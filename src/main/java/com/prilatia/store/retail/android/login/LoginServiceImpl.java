/*
 * Implements the app's login service over the login SDK: it checks the session, starts login, and
 * on login pulls the menu sync, the profile, the page permissions and the ads. If a profile and
 * role are already stored, onUicLogin refreshes them quietly. Otherwise it shows a progress dialog
 * and requests the profile; the outcome of that request then posts login success or failure
 * events, and a failure may force a logout. State shared across calls lives in UserStorage and
 * ProfileHeaderInject, plus the one pending permission subscription held here. Logout clears that
 * state and can restart at the welcome screen after a short delay.
 */
package com.prilatia.store.retail.android.login;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.LoginController;
import com.uc.webview.export.CookieManager;
import com.prilatia.store.retail.android.MtopResponseException;
import com.prilatia.store.retail.android.RxMtop;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.android.login.account.PagePermissionItem;
import com.prilatia.store.retail.android.login.account.StoreProfileDto;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.android.main.MainTabManager;
import com.prilatia.store.retail.android.main.WelcomeActivity;
import com.prilatia.store.retail.android.main.ad.AdManager;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.ProgressHelper;
import com.prilatia.store.retail.framework.login.YPLoginEvent;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * singleton = true makes the router hand out one instance, so mPermissionSubscribe is shared by
 * every caller of this service.
 */
@RouterService(interfaces = YPLoginService.class, singleton = true)
public class LoginServiceImpl implements YPLoginService {
    /**
     * Holds the latest page-permission request so that a newer refresh can dispose it before
     * starting its own.
     */
    private Disposable mPermissionSubscribe;

    @Override
    public boolean isLogin() {
        return Login.checkSessionValid();
    }

    @Override
    public void login(boolean autoLogin) {
        Login.login(autoLogin);
    }

    /**
     * The tab refresh comes first, before the two paths split. The stored path refreshes in the
     * background with no progress dialog. The fresh path blocks the UI behind the global progress
     * until requestProfile hides it in either outcome.
     */
    @Override
    public void onUicLogin() {
        MainTabManager.getInstance().refreshTab();

        //检查profile，如果有了的话，则走刷新
        if (UserStorage.getInstance().hasProfile() && UserStorage.getInstance().hasCurrentRoleInfo()) {
            // refreshProfile runs only after the menu sync ends, because syncUserMenu runs the
            // callback after both success and failure.
            syncUserMenu(() -> {
                refreshProfile();
            });
            refreshPagePermission();
            //加载广告信息
            AdManager.getInstance().fetchAd();
        } else {
            ProgressHelper.showGlobalProgress("获取门店信息中...");
            // Here the menu sync and the profile request run side by side; the profile request
            // does not wait for the sync.
            syncUserMenu(null);
            requestProfile();
        }
    }

    @Override
    public void onRoleInfoChanged(@NonNull TmStoreRoleDto roleInfo) {
        // With no stored profile the role change is ignored, so a role cannot be saved before the
        // first profile request has succeeded.
        if (UserStorage.getInstance().getProfile() == null) {
            return;
        }
        //保存角色信息
        UserStorage.getInstance().saveCurrentRole(roleInfo);
        //刷新Profile
        ProfileHeaderInject.getInstance().refreshUserProfile();
        // This must follow saveCurrentRole, because refreshPagePermission reads the role back from
        // UserStorage.
        refreshPagePermission();
        //加载广告信息
        AdManager.getInstance().fetchAd();
    }


    /**
     * The results are only logged here. The profile itself is saved and the header refreshed in
     * the doOnNext of getAccountProfileObservable, before this consumer runs.
     */
    private void refreshProfile() {
        getAccountProfileObservable()
                .subscribe(new Consumer<AccountProfile>() {
                    @Override
                    public void accept(AccountProfile accountProfile) throws Exception {
                        Logger.d("LoginSDK_", "ProfileEvent", "refresh success.");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("LoginSDK_", "ProfileEvent", "refresh failed." + throwable.getMessage(), throwable);
                    }
                });
    }

    private void requestProfile() {
        BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.REQUEST_PROFILE));

        // observeOn moves both handlers to the main thread, where the progress dialog, the toast
        // and the activity launch must run.
        getAccountProfileObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountProfile>() {
            @Override
            public void accept(AccountProfile accountProfile) throws Exception {
                Logger.d("LoginSDK_", "ProfileEvent", "request success.");
                // On success the order is PROFILE_CHANGED, then hide the progress, then
                // YP_LOGIN_SUCCESS, so listeners of the success event see the stored profile.
                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.PROFILE_CHANGED));
                ProgressHelper.hideGlobalProgress();
                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.YP_LOGIN_SUCCESS));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e("LoginSDK_", "ProfileEvent", "request failed." + throwable.getMessage(), throwable);
                ProgressHelper.hideGlobalProgress();
                ToastUtils.show("登录失败: " + throwable.getMessage());
                BundlePlatform.postMessage(new YPLoginEvent(YPLoginEvent.LOGIN_FAILED));

                // A FAIL_BIZ_USER_NO_PERMISSION return code, compared case-insensitively, logs out
                // without going to the welcome screen. It then opens a web page whose URL comes
                // from the config center, using the built-in default when no value is set. Every
                // other failure falls through to the regular logout.
                boolean handleNoPermission = false;
                if (throwable instanceof MtopResponseException) {
                    MtopResponse response = ((MtopResponseException) throwable).getMtopResponse();
                    if (response != null) {
                        String errorCode = response.getRetCode();
                        if ("FAIL_BIZ_USER_NO_PERMISSION".equalsIgnoreCase(errorCode)) {
                            handleNoPermission = true;
                            internalLogout(false);
                            String url = ConfigCenterUtils.getConfig("no_profile_permission_url", "https://web.m.taobao.com/app/retail-apps/retail-modular-page/defaultPage?type=AccountLoginError");
                            AppUtils.openWebContainer(AppContext.getContext(), "无登录权限", url);
                        }
                    }
                }

                if (!handleNoPermission) {
                    // If BundlePlatform has no registered service, no logout happens and the user
                    // stays signed in to the SDK.
                    YPLoginService loginService = BundlePlatform.getService(YPLoginService.class);
                    if (loginService != null) {
                        loginService.logout();
                    }
                }
            }
        });
    }

    /**
     * Requests the profile with no parameters. fastjson then parses the same response text twice:
     * once into StoreProfileDto and once into a generic object kept in rawSource, so fields the
     * DTO lacks stay reachable. The result is converted to AccountProfile, and doOnNext stores it
     * and refreshes the header before any subscriber sees it.
     */
    private Observable<AccountProfile> getAccountProfileObservable() {
        return RxMtop.syncRequest(
                "mtop.prilatia.retail.UserProfileService.getProfile",
                "1.0",
                true,
                true,
                MethodEnum.POST,
                null,
                JSONObject.class)
                .map(new Function<JSONObject, StoreProfileDto>() {
                    @Override
                    public StoreProfileDto apply(JSONObject jsonObject) throws Exception {
                        StoreProfileDto profileDto = JSON.parseObject(jsonObject.toString(), StoreProfileDto.class);
                        profileDto.rawSource = JSON.parseObject(jsonObject.toString());
                        return profileDto;
                    }
                })
                .map(new Function<StoreProfileDto, AccountProfile>() {
                    @Override
                    public AccountProfile apply(StoreProfileDto profileDto) throws Exception {
                        return profileDto.toAccountProfile();
                    }
                })
                .doOnNext(new Consumer<AccountProfile>() {
                    @Override
                    public void accept(AccountProfile profile) throws Exception {
                        UserStorage.getInstance().saveProfile(profile);
                        ProfileHeaderInject.getInstance().refreshUserProfile();
                    }
                });
    }


    /**
     * The role name is sent under the key roleCode, and orgId is always the string 2. The response
     * must contain a result array: org.json getJSONArray throws when it is missing, which turns
     * into an error on this Observable.
     */
    private Observable<List<PagePermissionItem>> getPagePermissions(String roleId, String roleName) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", "bigstore");
        params.put("orgId", String.valueOf(2));
        params.put("roleId", roleId);
        params.put("roleCode", roleName);
        return RxMtop.syncRequest(
                "mtop.prilatia.retail.person.userRoleMenuService.getUserUrlList",
                "1.0",
                true,
                true,
                MethodEnum.POST,
                params,
                JSONObject.class)
                .map(new Function<JSONObject, List<PagePermissionItem>>() {
                    @Override
                    public List<PagePermissionItem> apply(JSONObject jsonObject) throws Exception {
                        String resp = jsonObject.getJSONArray("result").toString();
                        return JSON.parseArray(resp, PagePermissionItem.class);
                    }
                })
                .doOnNext(new Consumer<List<PagePermissionItem>>() {
                    @Override
                    public void accept(List<PagePermissionItem> permissions) throws Exception {
                        UserStorage.getInstance().savePagePermission(permissions);
                    }
                });
    }

    private void refreshPagePermission() {

        TmStoreRoleDto roleDto = UserStorage.getInstance().getCurrentRoleInfo();
        // With no current role, nothing is requested and any earlier subscription is left as it
        // is.
        if (roleDto != null) {

            if (mPermissionSubscribe != null) {
                // Disposing stops an older request's doOnNext from saving its permissions over
                // those of a newer role that arrived later.
                mPermissionSubscribe.dispose();
            }

            mPermissionSubscribe = getPagePermissions(roleDto.roleId, roleDto.roleName)
                    .subscribe(new Consumer<List<PagePermissionItem>>() {
                        @Override
                        public void accept(List<PagePermissionItem> permissions) throws Exception {
                            Logger.d("LoginSDK_", "Permission", "refresh page permission success.");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e("LoginSDK_", "Permission", "refresh page permission failed.", throwable);
                        }
                    });
        }
    }

    /**
     * The callback may be null, and it runs after both success and failure, so the callers'
     * follow-up step happens either way.
     */
    private void syncUserMenu(Action callback) {

        RxMtop.syncRequest(
                "mtop.prilatia.retail.person.employeeService.syncUserMenu",
                "1.0",
                true,
                true,
                MethodEnum.POST,
                null,
                JSONObject.class
        )
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        Logger.d("LoginSDK_", "UserMenu", "Sync UserMenu success.");
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("LoginSDK_", "UserMenu", "Sync UserMenu failed.", throwable);
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
    }


    @Override
    public void onUicLogout() {
        // Everything sits in one try block, so if an earlier step throws, the later ones,
        // including the cookie removal, are skipped without notice.
        try {
            //清理profile信息
            UserStorage.getInstance().clean();
            ProfileHeaderInject.getInstance().clean();
            MainTabManager.getInstance().cancel();

            //清理cookie
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Logger.d("LoginSDK_", "Logout", "removeAllCookies");
                }
            });
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void logout() {
        Logger.d("LoginSDK_", "Logout", "Logout");
        internalLogout(true);
    }

    /**
     * Passing false skips the welcome-screen restart; the no-permission branch of requestProfile
     * uses this because it opens its own page instead.
     */
    private void internalLogout(boolean toWelcomeActivity) {

        try {
            // The user id is read before Login.logout so that clearLoginInfo can be given the id
            // of the session being ended; with an empty id that step is skipped.
            String userId = Login.getUserId();
            Login.logout(null);
            if (!TextUtils.isEmpty(userId)) {
                LoginController.getInstance().clearLoginInfo(userId);
            }
        } catch (Throwable t) {
            //ignore
        }

        //清理profile信息
        UserStorage.getInstance().clean();
        ProfileHeaderInject.getInstance().clean();

        if (toWelcomeActivity) {
            // The welcome screen opens 500 ms later on the main handler. NEW_TASK is needed to
            // start from the application context, and CLEAR_TASK drops the existing task so Back
            // cannot return to signed-in screens.
            ThreadPool.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(AppContext.getContext(), WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        AppContext.getContext().startActivity(intent);
                    } catch (Throwable t) {
                        //ignore
                    }
                }
            }, 500);
        }
    }
}
