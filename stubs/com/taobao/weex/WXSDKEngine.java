// Stand-in for the Weex SDK engine (not served): initialisation flag, the module and component registries, JS services by name.
package com.taobao.weex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static volatile boolean sInitialized;
    private static Application sApplication;
    private static final Map<String, Map<String, Object>> sServices = new ConcurrentHashMap<>();

    public static synchronized void initialize(Application application) {
        sApplication = application;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("module name and class must be set: " + moduleName);
        }
        return WXModuleManager.registerModule(moduleName, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            throw new WXException("component type and class must be set: " + type);
        }
        return WXComponentRegistry.registerComponent(type, clazz);
    }

    /** Hands data to a page's callback, as a module's JSCallback would. */
    public static void callback(String instanceId, String callbackId, Map<String, Object> data) {
        WXBridgeManager.getInstance().callbackJavascript(instanceId, callbackId, data, false);
    }

    /** There is no JS framework to restart here. */
    public static void restartBridge(boolean remoteDebug) {
    }

    /** Renders every live instance again from what it last rendered. */
    public static void reload(Context context, boolean remoteDebug) {
        for (WXSDKInstance instance : WXSDKManager.getInstance().getWXRenderManager().getAllInstances()) {
            if (!TextUtils.isEmpty(instance.getTemplate())) {
                instance.render(instance.getPageName(), instance.getTemplate(), instance.getOptions(), instance.getInitData(), null);
            } else if (!TextUtils.isEmpty(instance.getBundleUrl())) {
                instance.renderByUrl(instance.getPageName(), instance.getBundleUrl(), instance.getOptions(), instance.getInitData(), null);
            }
        }
    }

    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(serviceScript)) {
            return false;
        }
        // The script never runs in this stub and is only stored under its name, whereas Weex
        // passes it to the JS framework to execute.
        Map<String, Object> service = new HashMap<>();
        if (options != null) {
            service.putAll(options);
        }
        service.put("script", serviceScript);
        sServices.put(name, service);
        return true;
    }

    public static boolean unRegisterService(String name) {
        return !TextUtils.isEmpty(name) && sServices.remove(name) != null;
    }

    public static Map<String, Object> getService(String name) {
        return name == null ? null : sServices.get(name);
    }
}
