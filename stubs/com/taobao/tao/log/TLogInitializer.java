// Stand-in for the TLog SDK's initializer (not served): keeps the settings it is given; logs stay local (no upload).
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.message.TLogRealtimeMessenger;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tlog.adapter.TLogDataStatistics;

public final class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;

    private volatile LogLevel logLevel = LogLevel.V;
    private volatile boolean inited;
    private Context context;
    private Application application;
    private String logDir;
    private String processName;
    private String appKey;
    private String appVersion;
    private boolean debugMode;
    private String securityKey;
    private volatile String userNick;
    private String utdid;
    private String appId;
    private String packageName;
    private String rsaPublicKey;
    private TLogDataStatistics statistics;
    private TLogRealtimeMessenger realtimeMessenger;
    private TLogUploader logUploader;
    private TLogMessage messageSender;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public TLogInitializer builder(Context context, LogLevel level, String logDir, String processName,
                                   String appKey, String appVersion) {
        this.context = context;
        this.logLevel = level == null ? LogLevel.V : level;
        this.logDir = logDir;
        this.processName = processName;
        this.appKey = appKey;
        this.appVersion = appVersion;
        return this;
    }

    public TLogInitializer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public TLogInitializer setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public TLogInitializer setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
        return this;
    }

    public TLogInitializer setUserNick(String userNick) {
        this.userNick = userNick;
        return this;
    }

    public TLogInitializer setUtdid(String utdid) {
        this.utdid = utdid;
        return this;
    }

    public TLogInitializer setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TLogInitializer setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public TLogInitializer setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public TLogInitializer setTLogStatistics(TLogDataStatistics statistics) {
        this.statistics = statistics;
        return this;
    }

    public TLogInitializer setRealTimeMessageSender(TLogRealtimeMessenger messenger) {
        this.realtimeMessenger = messenger;
        return this;
    }

    public TLogInitializer enableLogIntercept(boolean interceptLog, boolean interceptError) {
        return this;
    }

    public void init() {
        inited = true;
    }

    public void changeRsaPublishKey(String key) {
        this.rsaPublicKey = key;
    }

    public void setLogUploader(TLogUploader uploader) {
        this.logUploader = uploader;
    }

    public void setMessageSender(TLogMessage sender) {
        this.messageSender = sender;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public boolean isInited() {
        return inited;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getAppKey() {
        return appKey;
    }

    public TLogMessage getMessageSender() {
        return messageSender;
    }

    private TLogInitializer() {
    }
}
