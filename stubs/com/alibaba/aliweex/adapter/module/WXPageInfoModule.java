// Stand-in for AliWeex's "pageInfo" module (not served): title and icon go to the configured page info adapter.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IPageInfoModuleAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXPageInfoModule extends WXModule {

    @JSMethod(uiThread = true)
    public void setTitle(String title) {
        IPageInfoModuleAdapter adapter = AliWeex.getInstance().getPageInfoModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.setTitle(mWXSDKInstance.getContext(), title);
        }
    }

    @JSMethod(uiThread = true)
    public void setIcon(String icon) {
        IPageInfoModuleAdapter adapter = AliWeex.getInstance().getPageInfoModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.setIcon(mWXSDKInstance.getContext(), icon);
        }
    }
}
