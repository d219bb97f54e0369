// Stand-in for SecurityGuard's open API (not served): the same store as the classic SecurityGuard stand-in (com.taobao.wireless.security.sdk), with flag 0.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityGuardManager {
    private final com.taobao.wireless.security.sdk.SecurityGuardManager delegate;

    private SecurityGuardManager(com.taobao.wireless.security.sdk.SecurityGuardManager delegate) {
        this.delegate = delegate;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        com.taobao.wireless.security.sdk.SecurityGuardManager delegate =
                com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(context);
        if (delegate == null) {
            throw new SecException("no context", 101);
        }
        return new SecurityGuardManager(delegate);
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent store =
                delegate.getDynamicDataStoreComp();
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putString(String key, String value) throws SecException {
                if (key == null) {
                    throw new SecException("key null", 601);
                }
                return store.putStringDDpEx(key, value, 0);
            }

            @Override
            public String getString(String key) throws SecException {
                if (key == null) {
                    throw new SecException("key null", 601);
                }
                return store.getStringDDpEx(key, 0);
            }

            @Override
            public void removeString(String key) throws SecException {
                if (key == null) {
                    throw new SecException("key null", 601);
                }
                store.removeStringDDpEx(key, 0);
            }
        };
    }
}
