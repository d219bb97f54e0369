// Stand-in for the PHA SDK's network response interface (not served).
package com.taobao.pha.core.network;

import java.util.List;
import java.util.Map;

public interface INetworkResponse {
    int getStatusCode();

    String getReasonPhrase();

    byte[] getByteData();

    Map<String, List<String>> getHeaders();
}
