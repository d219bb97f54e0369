// Stand-in for the Weex SDK's render manager (not served): the live instances and the components created for them.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final Map<String, Map<String, WXComponent>> mComponents = new ConcurrentHashMap<>();

    public void registerInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    public void removeRenderStatement(String instanceId) {
        mInstances.remove(instanceId);
        mComponents.remove(instanceId);
    }

    public WXSDKInstance getWXSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(mInstances.values());
    }

    public void registerComponent(String instanceId, String ref, WXComponent component) {
        Map<String, WXComponent> components = mComponents.get(instanceId);
        if (components == null) {
            components = new ConcurrentHashMap<>();
            mComponents.put(instanceId, components);
        }
        components.put(ref, component);
    }

    public WXComponent getWXComponent(String instanceId, String ref) {
        if (instanceId == null || ref == null) {
            return null;
        }
        Map<String, WXComponent> components = mComponents.get(instanceId);
        return components == null ? null : components.get(ref);
    }
}
