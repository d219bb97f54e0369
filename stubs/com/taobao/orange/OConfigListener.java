// Stand-in for the Orange config SDK's change listener (not served).
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    /**
     * Called after the values of a namespace changed; args carries "configVersion" and "fromCache".
     */
    void onConfigUpdate(String namespace, Map<String, String> args);
}
