// Stand-in for the ACCS push SDK's app receiver (not served).
package com.taobao.accs;

import com.taobao.aranger.exception.IPCException;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    void onData(String userId, String dataId, byte[] data);

    /** Class name of the service that handles messages of a service id, "" if none. */
    String getService(String serviceId) throws IPCException;

    Map<String, String> getAllServices() throws IPCException;
}
