/*
 * Receives ACCS client events for the app. Connection changes and bind results are logged, and
 * each new connection routes TLog messages through ACCS. User bind and unbind set or clear the
 * login info on the "default" client. It also reports which class handles each ACCS service ID,
 * from a static map filled once when the class loads. AccsInitJob registers a single instance as
 * both receiver and connect-state listener.
 */
package com.prilatia.store.retail.framework.init;

import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.aranger.exception.IPCException;
import com.taobao.tao.log.TLogInitializer;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;
import java.util.Map;

public class AccsServiceImpl implements AccsConnectStateListener, IAppReceiver {
    public static final String TAG = "Receiver";

    public static final String MODULE = "AccsMgr";

    //serviceId 与执行类的对应关系
    public static final Map<String, String> serviceMap = new HashMap<>();
    static {
        //agooServiceId
        serviceMap.put("agooSend",
                "org.android.agoo.accs.AgooService");
        //agooAckServiceId
        serviceMap.put("agooAck",
                "org.android.agoo.accs.AgooService");
        //agooTokenReportServiceId
        serviceMap.put("agooTokenReport",
                "org.android.agoo.accs.AgooService");
        //orange
        serviceMap.put("orange",
                "com.taobao.orange.accssupport.OrangeAccsService");
    }

    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
        // A null connectInfo is logged as an empty string instead of failing.
        Logger.d(MODULE, TAG, "连接建立: " + (connectInfo != null ? connectInfo.toString() : ""));
        // On every connection a fresh TLogMessage is set as the TLog sender. Any error is
        // swallowed, so the connect callback does not throw.
        try {
            TLogMessage messager = new TLogMessage();
            TLogInitializer.getInstance().setMessageSender(messager);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
        Logger.d(MODULE, TAG, "连接断开: " + (connectInfo != null ? connectInfo.toString() : ""));
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {
        // The payload bytes are turned into a String with the platform default charset only when
        // data is non-null.
        Logger.d(MODULE, TAG, "[onData] userId: " + userId +
                ", dataId : " + dataId +
                (data != null ? new String(data) : ""));
    }

    @Override
    public void onBindApp(int i) {
        Logger.d(MODULE, TAG, "[onBindApp] result : " + i);
    }

    @Override
    public void onUnbindApp(int i) {
        Logger.d(MODULE, TAG, "[onUnbindApp] result : " + i);
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
        Logger.d(MODULE, TAG, "[onBindUser] setLoginInfo with userId : " + userId +
                ", errorCode : " + errorCode);
        try {
            // Login info is set only after the bind callback, using ACCSLoginInfo, which reads
            // Login on each call. Failures are ignored.
            ACCSClient.getAccsClient("default").setLoginInfo(
                    new AccsInitJob.ACCSLoginInfo());
        } catch (Throwable t) {
        }
    }

    @Override
    public void onUnbindUser(int i) {
        Logger.d(MODULE, TAG, "[onUnbindUser] clearLoginInfo. result : " + i);
        try {
            // Clears login info on the "default" client after an unbind; errors are swallowed like
            // in onBindUser.
            ACCSClient.getAccsClient("default").clearLoginInfo();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        Logger.d(MODULE, TAG, "[onSendData] dataId : " + dataId
                + " , errorCode : " + errorCode);
    }

    @Override
    public String getService(String serviceId) throws IPCException {
        // Empty or null IDs and IDs missing from the map both return "" rather than null. For
        // example "orange" returns the Orange service class name, while "unknown" returns "".
        if (TextUtils.isEmpty(serviceId))
            return "";

        String execClass = serviceMap.get(serviceId);
        if (TextUtils.isEmpty(execClass)) {
            return "";
        } else {
            return execClass;
        }
    }

    @Override
    public Map<String, String> getAllServices() throws IPCException {
        // Returns the static map itself, so a caller that changes it also changes later getService
        // results.
        return serviceMap;
    }
}
