// Stand-in for the ACCS push SDK's per-service message handler base (not served).
package com.taobao.accs.base;

import java.util.Map;

/**
 * A plain class here; the SDK's TaoBaseService extends Android's Service.
 */
public abstract class TaoBaseService {

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public static class ExtraInfo {
        public Map<String, String> extHeader;
    }

    public static class ConnectInfo {
        public final String host;
        public final boolean isInapp;
        public final boolean isCenterHost;
        public int errorCode;
        public String errordetail;

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost) {
            this.host = host;
            this.isInapp = isInapp;
            this.isCenterHost = isCenterHost;
        }

        @Override
        public String toString() {
            return "ConnectInfo{host=" + host + ", isInapp=" + isInapp + ", isCenterHost=" + isCenterHost
                    + ", errorCode=" + errorCode + "}";
        }
    }
}
