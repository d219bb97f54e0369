// Stand-in for AliWeex's "share" module (not served): doShare goes to the configured share adapter.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXShareModule extends WXModule {

    @JSMethod(uiThread = true)
    public void doShare(String options, JSCallback callback) {
        IShareModuleAdapter adapter = AliWeex.getInstance().getShareModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.doShare(mWXSDKInstance.getContext(), options, callback);
        }
    }
}
