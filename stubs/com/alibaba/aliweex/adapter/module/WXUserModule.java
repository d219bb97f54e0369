// Stand-in for AliWeex's "user" module (not served): account calls go to the configured user adapter.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXUserModule extends WXModule {

    @JSMethod(uiThread = true)
    public void getUserInfo(JSCallback callback) {
        IUserModuleAdapter adapter = AliWeex.getInstance().getUserModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.getUserInfo(mWXSDKInstance.getContext(), callback);
        }
    }

    @JSMethod(uiThread = true)
    public void login(JSCallback callback) {
        IUserModuleAdapter adapter = AliWeex.getInstance().getUserModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.login(mWXSDKInstance.getContext(), callback);
        }
    }

    @JSMethod(uiThread = true)
    public void logout(JSCallback callback) {
        IUserModuleAdapter adapter = AliWeex.getInstance().getUserModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.logout(mWXSDKInstance.getContext(), callback);
        }
    }
}
