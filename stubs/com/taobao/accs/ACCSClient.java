// Stand-in for the ACCS push SDK's client (not served): records init/bind calls, answers the app's receiver and connection listeners as the channel would, and routes pushed data to the service class the receiver names.
package com.taobao.accs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACCSClient {
    public static final String TAG = "ACCSClient";
    /** Result code the channel reports for a call that succeeded. */
    public static final int CODE_SUCCESS = 200;

    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile int sEnvironment;

    private final AccsClientConfig config;
    private final List<AccsConnectStateListener> connectListeners = new CopyOnWriteArrayList<>();
    private volatile IAppReceiver appReceiver;
    private volatile String ttid;
    private volatile String userId;
    private volatile ILoginInfo loginInfo;
    private volatile boolean connected;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        sContext = context == null ? null : context.getApplicationContext();
        sEnvironment = env;
    }

    public static int getEnvironment() {
        return sEnvironment;
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("context or config null");
        }
        sContext = context.getApplicationContext();
        CLIENTS.put(config.getTag(), new ACCSClient(config));
        Log.d(TAG, "init client " + config.getTag() + " appKey=" + config.getAppKey());
    }

    /**
     * The client of a tag, or null when no client was initialised with it.
     */
    public static ACCSClient getAccsClient(String tag) throws AccsException {
        return CLIENTS.get(tag == null ? "default" : tag);
    }

    /**
     * onBindApp(200) arrives at once, inside this call, and no server is contacted; the ACCS SDK
     * sends the bind to its server and reports the result to the receiver later.
     */
    public void bindApp(String ttid, IAppReceiver receiver) {
        this.ttid = ttid;
        this.appReceiver = receiver;
        if (receiver != null) {
            receiver.onBindApp(CODE_SUCCESS);
        }
        // A bound app opens the channel.
        setConnected(true);
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener == null || connectListeners.contains(listener)) {
            return;
        }
        connectListeners.add(listener);
        if (connected) {
            notifyConnectState(listener, true);
        }
    }

    public void bindUser(String userId) {
        this.userId = userId;
        IAppReceiver receiver = appReceiver;
        if (receiver != null) {
            receiver.onBindUser(userId, TextUtils.isEmpty(userId) ? -1 : CODE_SUCCESS);
        }
    }

    public void unbindUser() {
        this.userId = null;
        IAppReceiver receiver = appReceiver;
        if (receiver != null) {
            receiver.onUnbindUser(CODE_SUCCESS);
        }
    }

    public void setLoginInfo(ILoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void clearLoginInfo() {
        this.loginInfo = null;
    }

    /**
     * Data the server sent for a service id: handed to the service class the app's receiver maps
     * the id to, or to the receiver itself when it maps none.
     */
    public void receiveData(String serviceId, String dataId, byte[] data) {
        IAppReceiver receiver = appReceiver;
        if (receiver == null) {
            Log.w(TAG, "no app bound, data dropped: " + serviceId);
            return;
        }
        String className = null;
        try {
            className = receiver.getService(serviceId);
        } catch (Exception e) {
            Log.w(TAG, "getService failed: " + serviceId, e);
        }
        if (!TextUtils.isEmpty(className)) {
            try {
                // The service is built through its no-arg constructor and onData runs on the
                // calling thread; the SDK delivers pushed data to the service as an Android
                // Service.
                Object service = Class.forName(className).newInstance();
                if (service instanceof TaoBaseService) {
                    ((TaoBaseService) service).onData(serviceId, userId, dataId, data,
                            new TaoBaseService.ExtraInfo());
                    return;
                }
            } catch (Exception e) {
                Log.w(TAG, "service " + className + " not available", e);
                return;
            }
        }
        receiver.onData(userId, dataId, data);
    }

    public void setConnected(boolean connected) {
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        for (AccsConnectStateListener listener : connectListeners) {
            notifyConnectState(listener, connected);
        }
    }

    private void notifyConnectState(AccsConnectStateListener listener, boolean connected) {
        // Every listener gets the same fixed ConnectInfo, host accs.local and errorCode 0, rather
        // than details of a real connection.
        TaoBaseService.ConnectInfo info = new TaoBaseService.ConnectInfo("accs.local", true, true);
        try {
            if (connected) {
                listener.onConnected(info);
            } else {
                listener.onDisconnected(info);
            }
        } catch (Exception e) {
            Log.w(TAG, "connect listener failed", e);
        }
    }

    public AccsClientConfig getConfig() {
        return config;
    }

    public String getBoundTtid() {
        return ttid;
    }

    public String getBoundUserId() {
        return userId;
    }

    public ILoginInfo getLoginInfo() {
        return loginInfo;
    }

    public boolean isConnected() {
        return connected;
    }
}
