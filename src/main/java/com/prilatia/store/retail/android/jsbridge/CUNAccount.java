/*
 * Gives web pages account and login operations through the JS bridge. getAccountInfo builds a JSON
 * view of the stored profile, the current role and the menu permissions, while isLogin and logout
 * answer at once. checkLogin replies at once when the user is already logged in. Otherwise it
 * starts a login and leaves the reply to AccountMessageReceiver, which answers on the first
 * success, cancel or failure event and then unregisters. There is one receiver per plugin and it
 * holds only the latest callback, so a second checkLogin before a result replaces the first page's
 * callback.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.jsbridge.utils.WvApiPluginUtil;
import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.YPLoginService;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.android.login.account.CunAddress;
import com.prilatia.store.retail.android.login.account.MenuPermissionItem;
import com.prilatia.store.retail.android.login.account.SimpleStoreDto;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.WVCallBackUtils;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.login.YPLoginEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class CUNAccount extends YPWebApi {

    /**
     * Shared by every checkLogin call on this plugin; setWvContext overwrites its callback each
     * time.
     */
    private final AccountMessageReceiver messageReceiver = new AccountMessageReceiver();

    @JavascriptInterface
    public void getAccountInfo(JSONObject param, WVCallBackContext callback) {
        WVResult result = WVResult.RET_SUCCESS;
        JSONObject userInfo = new JSONObject();
        // Any Throwable in this block, including a failed role conversion, is reported through
        // exeError with its message.
        try {
            AccountProfile profile = UserStorage.getInstance().getProfile();
            // Without a profile, the reply still carries role and menu data when they exist, and
            // may be an empty object.
            if (profile != null) {

                // fastjson turns the profile bean into a JSONObject, which replaces the empty one
                // created above.
                userInfo = (JSONObject) JSON.toJSON(profile);

                SimpleStoreDto simpleStoreDto = profile.tmStore;
                if (simpleStoreDto != null) {
                    userInfo.put("currentStore", simpleStoreDto);
                }

                // The profile's own station is used first; the default address's station is only a
                // fallback.
                CunAddress.Station station = null;
                CunAddress.Station profileStation = profile.station;
                if (profileStation != null) {
                    station = profileStation;
                } else {
                    CunAddress cunAddress = profile.defaultAddress;
                    if (cunAddress != null) {
                        station = cunAddress.station;
                    }

                }


                if (station != null) {
                    userInfo.put("address", station);
                    userInfo.put("stationId", station.id);
                }

            }

            TmStoreRoleDto currentRoleInfo = UserStorage.getInstance().getCurrentRoleInfo();
            if (currentRoleInfo != null) {
                // The role is converted through a JSON string into an org.json object; a parse
                // error there is caught by the catch below.
                String jsonString = JSON.toJSONString(currentRoleInfo);
                org.json.JSONObject roleInfo = new org.json.JSONObject(jsonString);
                userInfo.put("currentRole",roleInfo);
            }

            List<MenuPermissionItem> menuPermission = UserStorage.getInstance().getMenuPermission();
            if (menuPermission != null) {
                userInfo.put("menuPermissions",menuPermission);
            }


            WvApiPluginUtil.packSuccessResult(userInfo, callback);

        } catch (Throwable e) {
            WVCallBackUtils.exeError(callback, e.getMessage());
        }
    }

    @JavascriptInterface
    public void isLogin(JSONObject param, WVCallBackContext callback) {
        // A fresh result: data added to the shared RET_SUCCESS would go out with every later success.
        WVResult result = new WVResult();
        result.addData("result", String.valueOf(Login.checkSessionValid()));
        WVCallBackUtils.success(callback,result);
    }

    @JavascriptInterface
    public void logout(JSONObject param, WVCallBackContext callback) {
        // The page is answered before logout starts, so the reply does not depend on how logout
        // ends.
        WVCallBackUtils.success(callback);
        BundlePlatform.getService(YPLoginService.class).logout();
    }

    @JavascriptInterface
    public void checkLogin(JSONObject param, WVCallBackContext callback) {
        int key = (int) SystemClock.uptimeMillis();
        messageReceiver.setWvContext(key, callback);
        // Registered before login starts so the result event is received; the already-logged-in
        // branch unregisters straight away.
        BundlePlatform.registerMessage(messageReceiver);
        // getIntValue gives 0 for a missing key, so only an explicit 1 asks for a silent login,
        // which is passed to login as false.
        int loginOption = param.getIntValue("loginOption");
        boolean justSilent = loginOption == 1;
        YPLoginService loginService = BundlePlatform.getService(YPLoginService.class);
        if (loginService.isLogin()) {
            BundlePlatform.unregisterMessage(messageReceiver);
            WVResult result = new WVResult();
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("loginStatus", "success");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.addData("result", jsonObject);
            callback.success(result);
        } else {
            loginService.login(!justSilent);
        }
    }

    public static class AccountMessageReceiver {

        public int requestId;

        public WVCallBackContext context;

        /**
         * Private, so only CUNAccount creates it.
         */
        private AccountMessageReceiver() {
        }

        /**
         * Runs on the main thread. Success, cancel and failure map to loginStatus success, cancel
         * or fail. Any other status returns before unregistering, so the receiver keeps waiting.
         * When no callback is stored, it just unregisters.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(YPLoginEvent event) {
            if (context != null) {

                String status = "";

                switch (event.getStatus()) {
                    case YPLoginEvent.YP_LOGIN_SUCCESS:
                        status = "success";
                        break;
                    case YPLoginEvent.LOGIN_CANCEL:
                        status = "cancel";
                        break;
                    case YPLoginEvent.LOGIN_FAILED:
                        status = "fail";
                        break;
                    default:
                        // 其他状态不回调，继续等待登录结果
                        return;
                }

                WVResult result = new WVResult();
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("loginStatus", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result.addData("result", jsonObject);
                context.success(result);
            }
            BundlePlatform.unregisterMessage(this);
        }

        public void setWvContext(int key, WVCallBackContext context) {
            this.context = context;
            this.requestId = key;
        }

    }
}
