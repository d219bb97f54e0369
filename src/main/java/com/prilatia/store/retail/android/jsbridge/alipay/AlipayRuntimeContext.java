/*
 * Looks up the registered AlipayProxy service from BundlePlatform each time it is called.
 */
package com.prilatia.store.retail.android.jsbridge.alipay;

import com.prilatia.store.retail.framework.BundlePlatform;

public class AlipayRuntimeContext {

    public static AlipayProxy getAlipayProxy() {
        return BundlePlatform.getService(AlipayProxy.class);
    }
}
