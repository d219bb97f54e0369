/*
 * Supplies the parameters for remote SSO login. Most values are read from the login data provider
 * at call time, and the umid token comes from AppInfo. Apdid and server time are fixed strings.
 */
package com.prilatia.store.retail.framework.login;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.constants.LoginEnvType;

/**
 * 远程登录参数
 *
 */
public class YpSsoRemoteParam implements ISsoRemoteParam {

    @Override
    public String getTtid() {
        return DataProviderFactory.getDataProvider().getTTID();
    }

    @Override
    public String getImei() {
        return DataProviderFactory.getDataProvider().getImei();
    }

    @Override
    public String getImsi() {
        return DataProviderFactory.getDataProvider().getImsi();
    }

    @Override
    public String getDeviceId() {
        return DataProviderFactory.getDataProvider().getDeviceId();
    }

    @Override
    public String getAppKey() {
        return DataProviderFactory.getDataProvider().getAppkey();
    }

    @Override
    public String getUmidToken() {
        return AppInfo.getInstance().getUmidToken();
    }

    @Override
    public String getAtlas() {
        // Returns "daily" only when the provider's env type equals the DEV SDK env type; every
        // other environment gets an empty string.
        return DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType() ? "daily" : "";
    }

    @Override
    public String getApdid() {
        // A constant empty string, whatever the device.
        return "";
    }

    @Override
    public String getServerTime() {
        // Returns the four-character text "null", not a null reference.
        return "null";
    }
}
