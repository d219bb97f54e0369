/*
 * Sets up TLog logging for the current process. The builder gets the debug level, a "logs"
 * directory, the process name, the app key and the version. Before init it also gets the user
 * nick, utdid, app id, package, statistics, a realtime sender and log interception. After init the
 * bundled RSA public key replaces the default, the ACCS service id and OSS bucket name fields are
 * set, and a TLogUploader is installed.
 */
package com.prilatia.store.retail.framework.init;

import android.app.Application;
import android.text.TextUtils;

import java.security.SecureRandom;

import com.taobao.android.tlog.message.TLogRealtimeMessenger;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.login4android.Login;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.TLogDataStatistics;
import com.ut.device.UTDevice;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.AppUtils;

/**
 * 日志系统初始化
 */

public class TLogInitJob extends AbsContextJob {
    public static final String JOB_NAME = "TLog";
    //RSA 公钥
    public static final String TLOG_RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLLHfHAx/fPNGANeSV5XhuBEjpgeYVE2AI6cg21s6aWUZgkdGOdgbOekQdqeRiOQkAeKYQf5ULu47e1taz/mcwiNUHGdKbd/3oDFmAABeKeEBCWaySmrunpd2fOvZ1TnHvaqUTW7SeoAIIs96+H5269kJfv5bcIFOfy0inP0o+ewIDAQAB";

    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        // The same Application object goes to the builder, to setApplication and to the statistics
        // helper.
        Application application = AppContext.getApplication();
        // The utdid is read once here and passed into the builder.
        String utdid = UTDevice.getUtdid(application);

        // A null or empty nick becomes "" in the chain below. The security key there is a new
        // random long with its sign bit cleared by & Long.MAX_VALUE, so its decimal string has no
        // minus sign; for example -5 becomes 9223372036854775803.
        String nick = Login.getDisplayNick();
        //初始化并配置参数
        TLogInitializer.getInstance()
                .builder(application
                        , LogLevel.D //日志级别
                        , "logs"  //日志保存目录
                        , AppUtils.getCurrentProcessName() //进程名称
                        , AppContext.getAppKey()
                        , AppUtils.getAppInfo().getVersionName() //版本名称
                )
                .setApplication(application)
                .setDebugMode(AppUtils.isAppDebug())
                .setSecurityKey(String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE))//加密密钥（随机生成)
                .setUserNick(TextUtils.isEmpty(nick) ? "" : nick)//用户昵称
                .setUtdid(utdid)
                .setAppId(AppContext.getAppId())
                .setProcessName(AppUtils.getCurrentProcessName())
                .setPackageName(application.getPackageName())
                .setTLogStatistics(new TLogDataStatistics(application))//设置数据上报统计
                .setRealTimeMessageSender(new TLogRealtimeMessenger())//实时消息发送
                .enableLogIntercept(true, true)//开启日志拦截
                .init();

        //修改公钥
        TLogInitializer.getInstance().changeRsaPublishKey(TLOG_RSA_PUBLIC_KEY);
        //ACCS 服务ID
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        //OSS bucket 名称
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        //日志上传器
        TLogUploader logUploader = new TLogUploader();
        // The uploader is installed last, after the key, service id and bucket fields are set on
        // the same singleton.
        TLogInitializer.getInstance().setLogUploader(logUploader);
    }
}
