/*
 * Contract for handing a request, its dynamic parameters and an executor to a network layer.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import java.util.Map;

public interface NetworkProxy {
    void handleRequest(BaseRequest request, Map<String, Object> dynamicPara, ApiExecutor executor);
}
