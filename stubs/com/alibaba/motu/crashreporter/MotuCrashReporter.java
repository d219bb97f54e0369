// Stand-in for the Motu crash reporter (not served): keeps the reporter id, version, channel and nick it is given; no handler is installed and nothing is uploaded.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private volatile boolean enabled;
    private volatile String appId;
    private volatile String appKey;
    private volatile String appVersion;
    private volatile String channel;
    private volatile String userNick;
    private volatile ReporterConfigure configure;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public boolean enable(Context context, String appId, String appKey, String appVersion, String channel,
                          String userNick, ReporterConfigure configure) {
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
        this.configure = configure;
        this.enabled = context != null;
        Log.d("MotuCrashReporter", "enable " + appId + " " + appVersion + " " + channel);
        return enabled;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserNick() {
        return userNick;
    }
}
