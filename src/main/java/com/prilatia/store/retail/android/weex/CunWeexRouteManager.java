/*
 * Keeps a map from Weex instance id to WXSDKInstance, provided through the router annotation as a
 * singleton implementation of ICunWeexRouteManager.
 */
package com.prilatia.store.retail.android.weex;

import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.weex.WXSDKInstance;
import com.prilatia.store.retail.android.cun.foundation.cunweex.ICunWeexRouteManager;

import java.util.HashMap;

@RouterService(interfaces = ICunWeexRouteManager.class,
        singleton = true)

public class CunWeexRouteManager implements ICunWeexRouteManager{

    private final HashMap<String, WXSDKInstance> instances = new HashMap<String, WXSDKInstance>();

    private CunWeexRouteManager(){}

    @Override
    public WXSDKInstance getweexinstance(String instanceid){
        return instances.get(instanceid);
    }

    @Override
    public boolean registerweexinstance(String instanceId,WXSDKInstance instance){
        // Registering an id that is already present replaces the earlier instance; the result is
        // always true.
        instances.put(instanceId,instance);
        return true;
    }

    @Override
    public boolean unregisterweexinstance(String instanceId)
    {
        // Removing an unknown id changes nothing and still returns true.
        instances.remove(instanceId);
        return true;
    }
}
