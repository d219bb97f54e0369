/*
 * Base for the init-scheduler jobs here. Subclasses supply name and execute, read the application
 * context through the service proxy, and inherit a lazyInit that does nothing unless overridden.
 */
package com.prilatia.store.retail.framework.init;

import android.content.Context;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.initscheduler.IInitJob;

public abstract class AbsContextJob implements IInitJob {
    public static final String MODULE = "YPInit";

    public abstract String name();

    public Context getContext() {
        return ServiceProxyFactory.getProxy().getApplicationContext();
    }

    @Override
    public void lazyInit(String s) {

    }

}
