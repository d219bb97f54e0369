// Stand-in for AliWeex's engine start (not served): starts the Weex engine and registers AliWeex's own modules, which hand their calls to the configured adapters.
package com.alibaba.aliweex;

import android.util.Log;

import com.alibaba.aliweex.adapter.module.WXAliPayModule;
import com.alibaba.aliweex.adapter.module.WXEventModule;
import com.alibaba.aliweex.adapter.module.WXFestivalModule;
import com.alibaba.aliweex.adapter.module.WXNavigationBarModule;
import com.alibaba.aliweex.adapter.module.WXPageInfoModule;
import com.alibaba.aliweex.adapter.module.WXShareModule;
import com.alibaba.aliweex.adapter.module.WXUserModule;
import com.alibaba.aliweex.adapter.module.WXWindVaneModule;
import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class AliWXSDKEngine {

    public static synchronized void initSDKEngine() {
        if (AliWeex.getInstance().getApplication() == null) {
            throw new IllegalStateException("AliWeex.initWithConfig must run before initSDKEngine");
        }
        WXSDKEngine.initialize(AliWeex.getInstance().getApplication());
        try {
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("navigationBar", WXNavigationBarModule.class);
            WXSDKEngine.registerModule("share", WXShareModule.class);
            WXSDKEngine.registerModule("user", WXUserModule.class);
            WXSDKEngine.registerModule("pageInfo", WXPageInfoModule.class);
            WXSDKEngine.registerModule("festival", WXFestivalModule.class);
            WXSDKEngine.registerModule("alipay", WXAliPayModule.class);
            WXSDKEngine.registerModule("windvane", WXWindVaneModule.class);
            WXSDKEngine.registerModule("mtop", WXMtopModule.class);
        } catch (WXException e) {
            Log.e("AliWXSDKEngine", "register modules failed", e);
        }
    }
}
