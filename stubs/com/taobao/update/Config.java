// Stand-in for the update SDK's options (not served): a plain value holder.
package com.taobao.update;

import android.app.Application;

import com.taobao.update.adapter.UISysNotify;

public class Config {
    public final Application application;
    public String ttid;
    public String group;
    public String appName;
    public int logoResourceId;
    public boolean autoStart = true;
    public long delayedStartTime;
    public boolean foregroundRequest = true;
    public boolean clickBackViewExitDialog = true;
    public boolean popDialogBeforeInstall;
    public boolean forceInstallAfaterDownload;
    public boolean enabledSoLoader;
    public boolean isOutApk;
    public Class<? extends UISysNotify> uiSysNotifyClass;

    public Config(Application application) {
        this.application = application;
    }
}
