// Stand-in for the PHA SDK's network handler interface (not served).
package com.taobao.pha.core.network;

import androidx.annotation.NonNull;

import java.util.Map;

public interface INetworkHandler {
    String getStringSync(@NonNull String url, Map<String, String> header);

    INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> header);
}
