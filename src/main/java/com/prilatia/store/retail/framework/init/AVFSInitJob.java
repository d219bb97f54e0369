/*
 * Initializes the AVFS adapter manager with the application object; the job inherits the empty
 * lazy step from its base.
 */
package com.prilatia.store.retail.framework.init;

import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.prilatia.store.retail.framework.AppContext;

public class AVFSInitJob extends AbsContextJob {
    @Override
    public String name() {
        return "AVFSInit";
    }

    @Override
    public void execute(String s) {
        AVFSAdapterManager.getInstance().ensureInitialized(AppContext.getApplication());
    }
}
