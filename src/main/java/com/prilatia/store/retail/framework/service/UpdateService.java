/*
 * Declares scheduled and immediate update starts, plus the module and business names.
 */
package com.prilatia.store.retail.framework.service;

public interface UpdateService {

    String MODULE = "MtlUpdate";

    String BIZ_MAIN = "main";

    void startUpdate(int delaySeconds, boolean background);

    /**
     * 立即进行更新
     */
    void startUpdateRightNow();
}
