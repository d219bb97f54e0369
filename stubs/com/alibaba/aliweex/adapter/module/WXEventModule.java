// Stand-in for AliWeex's "event" module (not served): openURL goes to the configured event adapter.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXEventModule extends WXModule {

    @JSMethod(uiThread = true)
    public void openURL(String url) {
        IEventModuleAdapter adapter = AliWeex.getInstance().getEventModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.openURL(mWXSDKInstance.getContext(), url);
        }
    }
}
