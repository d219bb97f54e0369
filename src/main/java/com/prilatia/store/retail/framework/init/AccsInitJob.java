/*
 * Starts the ACCS push channel. execute clears the system-restart flag, initializes the "default"
 * ACCS client synchronously with an environment number taken from AppContext, and then hands
 * binding and Agoo registration to the shared thread pool. The nested runnable and callback serve
 * that background step, while AccsServiceImpl sets ACCSLoginInfo as the login info once a user is
 * bound. The background task looks the client up by the same "default" tag that initAccs
 * configures, so the two calls keep that order.
 */
package com.prilatia.store.retail.framework.init;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.client.GlobalConfig;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;

import mtopsdk.mtop.domain.EnvModeEnum;

public class AccsInitJob extends AbsContextJob {

    public static final String JOB_NAME = "AccsMgr";

    @Override
    public String name() {
        return JOB_NAME;
    }

    @Override
    public void execute(String s) {
        GlobalConfig.setSysRestart(false);

        initAccs();
        //绑定服务放在子线程执行
        ThreadPool.getInstance().getPool().submit(new BindAppRunnable());
    }

    /**
     * 初始化accs
     */
    public final void initAccs() {
        // Maps the app env onto the ACCS numbering: test gives 2, pre-release gives 1, and any
        // other value, online included, stays 0.
        int mEnv = 0; //0-线上，1-预发，2-日常
        if (AppContext.getEnv() == EnvModeEnum.TEST.getEnvMode()) {
            mEnv = 2;
        } else if (AppContext.getEnv() == EnvModeEnum.PREPARE.getEnvMode()) {
            mEnv = 1;
        }

        // The same mEnv goes to setEnvironment and to setConfigEnv, so the global environment and
        // the client config agree.
        ACCSClient.setEnvironment(AppContext.getApplication(), mEnv);
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder()
                .setAppKey(AppContext.getAppKey())
                .setConfigEnv(mEnv)
                .setTag("default")
                .setKeepAlive(true);
        try {
            // A failed init is only logged. execute still submits the bind task, which catches its
            // own errors if the "default" client cannot be used.
            ACCSClient.init(AppContext.getApplication(), builder.build());
        } catch (AccsException e) {
            Logger.e(MODULE, JOB_NAME, "ACCSClient init failed", e);
        }
    }

    /**
     * 绑定服务与注册agoo
     */
    public static class BindAppRunnable implements Runnable {

        /**
         * The private constructor means only code inside AccsInitJob creates this runnable.
         */
        private BindAppRunnable() {
        }

        @Override
        public void run() {
            // The start time and thread name are kept for the final log line, which reports the
            // elapsed milliseconds.
            long start = System.currentTimeMillis();
            String threadName = Thread.currentThread().getName();

            //1. 绑定服务：调用bindApp()注册IAppReceiver，并在会话有效时绑定当前登录用户
            try {
                ACCSClient mAccsClient = ACCSClient.getAccsClient("default");
                // One AccsServiceImpl instance serves both as the app receiver and as the
                // connection-state listener.
                AccsServiceImpl serviceImpl = new AccsServiceImpl();
                mAccsClient.bindApp(AppContext.getTTID(), serviceImpl);
                mAccsClient.registerConnectStateListener(serviceImpl);
                // A user is bound only while the login session is valid; otherwise the app stays
                // bound without a user.
                if (Login.checkSessionValid()) {
                    mAccsClient.bindUser(Login.getUserId());
                }
            } catch (Throwable t) {
                // 初始化失败
                Logger.e(MODULE, JOB_NAME, "bind app failed", t);
            }
            //2. 注册agoo
            try {
                // Agoo registration sits in its own try block, so a failure in the bind step above
                // does not prevent it.
                TaobaoRegister.register(AppContext.getApplication(), "default",
                        AppContext.getAppKey(), null, AppContext.getTTID(),
                        new AgooRegisterCallback());
            } catch (Throwable t) {
                Logger.e(MODULE, JOB_NAME, "register aggo failed", t);
            }

            // This is logged after both steps, whether each one succeeded or failed.
            Logger.d(MODULE, JOB_NAME, threadName + "--- accs bind app & register agoo finish."
                    + " time cost(ms): " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * agoo注册回调
     */
    public static class AgooRegisterCallback extends IRegister {
        private static final String TAG = "Agoo";

        /**
         * Only logs the device token; it is not stored anywhere here.
         */
        @Override
        public void onSuccess(String deviceToken) {
            Logger.d(MODULE, JOB_NAME, "Agoo register success. deviceToken = " + deviceToken);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            Logger.e(MODULE, JOB_NAME, "Agoo register failed. errorCode = " + errorCode
                    + ", errorMsg = " + errorMsg
            );
        }
    }

    /**
     * accs登录信息
     */
    public static class ACCSLoginInfo implements ILoginInfo {
        /**
         * Each getter reads Login at call time rather than caching, so ACCS sees whatever session
         * is current when it asks. getSsoToken is answered with the login token.
         */
        @Override
        public String getSid() {
            return Login.getSid();
        }

        @Override
        public String getUserId() {
            return Login.getUserId();
        }

        @Override
        public String getNick() {
            return Login.getNick();
        }

        @Override
        public String getEcode() {
            return Login.getEcode();
        }

        @Override
        public String getHeadPicLink() {
            return Login.getHeadPicLink();
        }

        @Override
        public String getSsoToken() {
            return Login.getLoginToken();
        }

        @Override
        public boolean getCommentUsed() {
            return Login.getCommentUsed();
        }
    }
}
