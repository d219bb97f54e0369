// Stand-in for AliWeex's "festival" module (not served): style calls go to the configured festival adapter.
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXFestivalModule extends WXModule {

    @JSMethod(uiThread = true)
    public void setFestivalStyle(String style, JSCallback updateCallback, JSCallback errorCallback) {
        IFestivalModuleAdapter adapter = AliWeex.getInstance().getFestivalModuleAdapter();
        if (adapter != null && mWXSDKInstance != null) {
            adapter.setFestivalStyle(mWXSDKInstance.getContext(), style, updateCallback, errorCallback);
        }
    }

    @JSMethod(uiThread = false)
    public Map<String, String> queryFestivalStyle() {
        IFestivalModuleAdapter adapter = AliWeex.getInstance().getFestivalModuleAdapter();
        return adapter == null ? null : adapter.queryFestivalStyle();
    }
}
