/*
 * Contract for stopping a queued or running request, implemented by BaseProxy.Param.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

public interface Cancelable {
    /**
     * 取消
     */
    void cancel();
}
