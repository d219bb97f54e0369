// Stand-in for the login SDK's app data provider (not served): context, ttid, environment and device values given at Login.init.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import android.provider.Settings;

public class DataProvider {
    private Context context;
    private String ttid;
    private String appVersion;
    private String appkey;
    private int envType = 3;
    private int site = 0;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public String getTTID() {
        return ttid;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    /** Phone identifiers are not read; the SDK sends empty values when it has no permission. */
    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public String getDeviceId() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
