/*
 * Caches the signed-in user's store, seller, station and role identifiers in public fields and
 * adds them as headers to outgoing requests marked as mtop. refreshUserProfile reads the profile
 * and current role from UserStorage, copies them into the fields and also writes them as cookies
 * for the .taobao.com domain. intercept reads those fields on every request, so headers carry
 * values only after refreshUserProfile has run. clean blanks the fields so later requests omit
 * them. All of this state lives on the shared INSTANCE.
 */
package com.prilatia.store.retail.android.login;

import android.text.TextUtils;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.taobao.login4android.Login;
import com.uc.webview.export.CookieManager;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.YPreference;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * Desc: 注入请求头
 */
public class ProfileHeaderInject implements Interceptor {

    public static final String TAG = "HttpHeaderInject";

    /**
     * The single shared instance; intercept reads the fields below, while refreshUserProfile and
     * clean write them.
     */
    public static final ProfileHeaderInject INSTANCE = new ProfileHeaderInject();

    public static ProfileHeaderInject getInstance() {
        return INSTANCE;
    }

    public static final String X_BIZ_ORG_ID = "x-bizorgid";
    public static final String X_ROLE_ID = "x-roleid";
    public static final String X_ROLE_CODE = "x-rolecode";
    public static final String X_STATION_ID = "x-stationid";
    public static final String X_STORE_ID = "x-storeid";
    public static final String X_SELLER_ID = "x-sellerid";
    public static final String X_AIR_GREY = "x-air-grey";

    /**
     * Each field stays null until refreshUserProfile fills it, and intercept skips a header whose
     * field is null or empty.
     */
    public String roleId;
    public String roleCode;
    public String sellerId;
    public String stationId;
    public String storeId;

    /**
     * 更新用户信息
     */
    public void refreshUserProfile() {
        // Declared outside the try so the cookie step below can still use whatever was read, or
        // null if reading threw.
        AccountProfile profile = null;
        try {
            profile = UserStorage.getInstance().getProfile();
            if (profile != null) {
                storeId = profile.optShareStoreId();
                sellerId = profile.sellerId;
                stationId = profile.optStationId();
            }

        } catch (Throwable e) {
        }

        TmStoreRoleDto currentRoleInfo = null;
        try {
            currentRoleInfo = UserStorage.getInstance().getCurrentRoleInfo();
            if (currentRoleInfo != null) {
                roleId = currentRoleInfo.roleId;
                roleCode = currentRoleInfo.roleName;
            }
        } catch (Throwable e) {
        }

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Debug builds leave the SameSite attribute off; otherwise every cookie gets it
            // appended, e.g. "storeId=12;SameSite=None".
            String sameSite = AppUtils.isAppDebug() ? "" : ";SameSite=None";
            cookieManager.setAcceptCookie(true);

            // Cookies are written only for what was read; with no profile, the store, station,
            // seller and user id cookies are not set.
            if (profile != null) {
                cookieManager.setCookie(".taobao.com", "storeId=" + profile.optShareStoreId() + sameSite);
                cookieManager.setCookie(".taobao.com", "stationId=" + profile.optStationId() + sameSite);
                cookieManager.setCookie(".taobao.com", "sellerId=" + profile.sellerId + sameSite);
                cookieManager.setCookie(".taobao.com", "taobaoUserId=" + Login.getUserId() + sameSite);
            }
            if (currentRoleInfo != null) {
                cookieManager.setCookie(".taobao.com", "roleIdFront=" + currentRoleInfo.roleId + sameSite);
                cookieManager.setCookie(".taobao.com", "roleId=" + currentRoleInfo.roleId + sameSite);
                cookieManager.setCookie(".taobao.com", "roleCode=" + currentRoleInfo.roleName + sameSite);
            }
            // The bizOrgId cookie is set even when neither a profile nor a role was found.
            cookieManager.setCookie(".taobao.com", "bizOrgId=" + AccountProfile.BIZ_ORG_ID + sameSite);
            cookieManager.flush();
        } catch (Throwable throwable) {
        }

    }

    /**
     * Sets the fields to empty strings rather than null; intercept omits the matching headers in
     * both cases. Cookies are left as they are.
     */
    public void clean() {
        roleId = "";
        roleCode = "";
        stationId = "";
        storeId = "";
        sellerId = "";
    }

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();

        try {
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                // Requests whose "f-refer" header is not "mtop" (case-insensitive, absent counts
                // as not equal) pass through unchanged; if the header map itself is null, the
                // check is skipped and headers are injected.
                if (!"mtop".equalsIgnoreCase(headers.get("f-refer"))) {
                    return chain.proceed(request, callback);
                }
            }
            Request.Builder builder = request.newBuilder();
            // x-bizorgid is always added, while each identity header below is added only when its
            // field is non-empty.
            builder.addHeader(X_BIZ_ORG_ID, String.valueOf(AccountProfile.BIZ_ORG_ID));
            if (!TextUtils.isEmpty(roleId)) {
                builder.addHeader(X_ROLE_ID, roleId);
            }
            if (!TextUtils.isEmpty(roleCode)) {
                builder.addHeader(X_ROLE_CODE, roleCode);
            }
            if (!TextUtils.isEmpty(stationId)) {
                builder.addHeader(X_STATION_ID, stationId);
            }
            if (!TextUtils.isEmpty(storeId)) {
                builder.addHeader(X_STORE_ID, storeId);
            }
            if (!TextUtils.isEmpty(sellerId)) {
                builder.addHeader(X_SELLER_ID, sellerId);
            }
            // Adds x-air-grey with the value "true" only when the "enable_air_grey" preference is
            // on; it defaults to off.
            if (YPreference.getBoolean("enable_air_grey", false)) {
                builder.addHeader(X_AIR_GREY, Boolean.TRUE.toString());
            }
            Request newRequest = builder.build();
            return chain.proceed(newRequest, callback);

        } catch (Throwable e) {
            // If building the request fails, the original request is still sent, just without the
            // extra headers.
            Logger.e(TAG, "inject occur error. " + e.getMessage(), e);
            return chain.proceed(request, callback);
        }
    }
}
