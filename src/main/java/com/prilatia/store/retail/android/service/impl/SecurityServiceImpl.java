/*
 * Wraps the security SDK's manager behind the SecurityService interface. It reads app keys and
 * extra data from the SDK's static store, encrypts and decrypts bytes or strings, checks file
 * signatures, and keeps string key-value pairs in its dynamic store. Every method fetches the
 * manager afresh from the application context, and the class holds no state. The lookup methods
 * return null or false when the manager or a component is unavailable, while the crypto and store
 * methods call straight through without such checks.
 */
package com.prilatia.store.retail.android.service.impl;

import com.ali.user.mobile.utils.StringUtil;
import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.indiekit.IIndieKitComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.SecurityService;

/**
 * Registered with the router as the SecurityService implementation with singleton set, so lookups
 * share one instance; with no fields, sharing carries no state.
 */
@RouterService(interfaces = SecurityService.class, singleton = true)
public class SecurityServiceImpl implements SecurityService {

    @Override
    public String getAppKey(int mode) {
        final SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext.getApplication());
        if (null != securityGuardManager) {
            final IStaticDataStoreComponent staticDataStoreComp = securityGuardManager.getStaticDataStoreComp();
            if (null != staticDataStoreComp) {
                // The mode argument is passed straight through as the key index; a null manager or
                // component falls through to the null return.
                return staticDataStoreComp.getAppKeyByIndex(mode);
            }
        }
        return null;
    }

    @Override
    public String getExtraData(String discernment) {
        final SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext.getApplication());
        if (null != securityGuardManager) {
            final IStaticDataStoreComponent staticDataStoreComponent = securityGuardManager.getStaticDataStoreComp();
            if (null != staticDataStoreComponent) {
                return staticDataStoreComponent.getExtraData(discernment);
            }
        }
        return null;
    }

    @Override
    public byte[] AES128Encrypt(String appKey, byte[] content) {
        // The four crypto methods have no null checks, so a missing manager or encryption
        // component surfaces to the caller as a NullPointerException; all four pass the same 16 as
        // first argument.
        return SecurityGuardManager.getInstance(AppContext.getApplication()).getStaticDataEncryptComp().staticBinarySafeEncrypt(16, appKey, content);
    }

    @Override
    public byte[] AES128Decrypt(String appKey, byte[] content) {
        return SecurityGuardManager.getInstance(AppContext.getApplication()).getStaticDataEncryptComp().staticBinarySafeDecrypt(16, appKey, content);
    }

    @Override
    public String AES128Encrypt(String appKey, String content) {
        return SecurityGuardManager.getInstance(AppContext.getApplication()).getStaticDataEncryptComp().staticSafeEncrypt(16, appKey, content);
    }

    @Override
    public String AES128Decrypt(String appKey, String content) {
        return SecurityGuardManager.getInstance(AppContext.getApplication()).getStaticDataEncryptComp().staticSafeDecrypt(16, appKey, content);
    }

    @Override
    public boolean validateFileSignature(String fileFullName, String signature, String certificate) {
        boolean validateResult = false;
        final SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext.getApplication());
        if (null != securityGuardManager) {
            final IIndieKitComponent indiekitComp = securityGuardManager.getIndieKitComp();
            if (null != indiekitComp) {
                // Only a result code of exactly 1 counts as valid; any other code, or a missing
                // manager or component, leaves the result false.
                validateResult = indiekitComp.validateFileSignature(fileFullName, signature, certificate) == 1;
            }
        }
        return validateResult;
    }

    @Override
    public void putString(String key, String value) {
        final IDynamicDataStoreComponent dynamicDataStoreComp =
                SecurityGuardManager.getInstance(AppContext.getApplication()).getDynamicDataStoreComp();

        // A null value deletes the key instead of storing it, so getString then reads it back as
        // an empty string.
        if (value == null) {
            dynamicDataStoreComp.removeStringDDpEx(key, 0);
        } else {
            dynamicDataStoreComp.putStringDDpEx(key, value, 0);
        }
    }

    @Override
    public String getString(String key) {
        final IDynamicDataStoreComponent dynamicDataStoreComp =
                SecurityGuardManager.getInstance(AppContext.getApplication()).getDynamicDataStoreComp();
        final String cache = dynamicDataStoreComp.getStringDDpEx(key, 0);
        // Missing and blank values both come back as "", so callers never see null and cannot tell
        // an absent key from a blank one.
        return StringUtil.isBlank(cache) ? "" : cache;
    }
}
