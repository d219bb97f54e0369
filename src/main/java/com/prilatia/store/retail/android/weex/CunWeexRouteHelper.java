/*
 * Exposes the Weex route manager to page JavaScript as the CunWeexRouteHelper module.
 * RegisteRouteFilter stores the calling page's WXSDKInstance in the ICunWeexRouteManager service
 * under its instance id and returns that id. UnRegisteRouteFilter removes an entry by id, and
 * onActivityDestroy removes the module's own entry when the host activity is destroyed.
 */
package com.prilatia.store.retail.android.weex;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.android.cun.foundation.cunweex.ICunWeexRouteManager;
import com.prilatia.store.retail.framework.BundlePlatform;

import java.util.HashMap;

@WeexModule(name = "CunWeexRouteHelper")
public class CunWeexRouteHelper extends WXModule {


    public static HashMap<String, WXSDKInstance> Mapinfo = new HashMap<String, WXSDKInstance>();


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        WXSDKInstance wxsdkInstance = mWXSDKInstance;

        ICunWeexRouteManager ifc = BundlePlatform.getService(ICunWeexRouteManager.class);
        // Clears this page's registration so the manager does not keep a destroyed instance.
        ifc.unregisterweexinstance(wxsdkInstance.getInstanceId());
    }

    @JSMethod(uiThread = false)
    public String RegisteRouteFilter() {

        WXSDKInstance wxsdkInstance = mWXSDKInstance;

        ICunWeexRouteManager ifc = BundlePlatform.getService(ICunWeexRouteManager.class);
        ifc.registerweexinstance(wxsdkInstance.getInstanceId(), wxsdkInstance);

        // The returned id is the key JavaScript passes back to UnRegisteRouteFilter.
        return wxsdkInstance.getInstanceId();
    }

    @JSMethod(uiThread = false)
    public boolean UnRegisteRouteFilter(String key) {
        ICunWeexRouteManager ifc = BundlePlatform.getService(ICunWeexRouteManager.class);
        return ifc.unregisterweexinstance(key);
    }

}
