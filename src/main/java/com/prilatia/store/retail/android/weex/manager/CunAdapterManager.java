/*
 * Process-wide registry holding the classes, not instances, of the share and account adapters.
 * Each register call overwrites the previously stored class, and each getter returns null until
 * its register method has run.
 */
package com.prilatia.store.retail.android.weex.manager;

import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunAccountAdapter;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunShareAdapter;

public class CunAdapterManager {
    /**
     * volatile lets the double-checked lock publish a fully constructed instance to threads that
     * skip the synchronized block.
     */
    public static volatile CunAdapterManager helper;
    public Class<? extends ICunAccountAdapter> accountAdapter;
    public Class<? extends ICunShareAdapter> shareAdapter;

    public static CunAdapterManager getAdapterHelper() {
        if (null == helper) {
            synchronized (CunAdapterManager.class) {
                // The second check inside the lock ensures that two threads racing past the first
                // check create only one instance.
                if (null == helper) {
                    helper = new CunAdapterManager();
                }
            }
        }
        return helper;
    }

    public void registerCunShareAdapter(Class<? extends ICunShareAdapter> adapterClass) {
        this.shareAdapter = adapterClass;
    }

    public void registerCunAccountAdapter(Class<? extends ICunAccountAdapter> adapterClass) {
        this.accountAdapter = adapterClass;
    }

    public Class<? extends ICunShareAdapter> getShareAdapter() {
        return shareAdapter;
    }

    public Class<? extends ICunAccountAdapter> getAccountAdapter() {
        return accountAdapter;
    }
}
