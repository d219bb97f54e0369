// Stand-in for the Weex SDK's component registry (not served): component types by name, created for an instance on request.
package com.taobao.weex.ui;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXComponentRegistry {
    private static final Map<String, Class<? extends WXComponent>> sTypes = new ConcurrentHashMap<>();

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
        if (TextUtils.isEmpty(type) || clazz == null) {
            return false;
        }
        sTypes.put(type, clazz);
        return true;
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return type == null ? null : sTypes.get(type);
    }

    /**
     * Builds a component of a registered type through its (instance, parent, data) constructor,
     * creates its host view and records it under its ref for the instance.
     */
    public static WXComponent createComponent(String type, WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        Class<? extends WXComponent> clazz = getComponent(type);
        if (clazz == null || instance == null) {
            return null;
        }
        try {
            Constructor<? extends WXComponent> constructor = clazz.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class);
            WXComponent component = constructor.newInstance(instance, parent, data);
            component.createView();
            if (data != null && data.mRef != null) {
                WXSDKManager.getInstance().getWXRenderManager().registerComponent(instance.getInstanceId(), data.mRef, component);
            }
            return component;
        } catch (Exception e) {
            Log.e("WXComponentRegistry", "create component " + type + " failed", e);
            return null;
        }
    }
}
