// Stand-in for the Weex SDK's module registry (not served): modules by name, their @JSMethod methods, one module object per instance, calls by name with JSON arguments.
package com.taobao.weex.bridge;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXModuleManager {
    private static final String TAG = "WXModuleManager";

    private static final Map<String, ModuleFactory> sModuleFactories = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> sInstanceModules = new ConcurrentHashMap<>();

    /** A registered module class with its callable methods by JS name. */
    public static class ModuleFactory {
        public final Class<? extends WXModule> clazz;
        public final Map<String, Method> methods = new HashMap<>();

        ModuleFactory(Class<? extends WXModule> clazz) {
            this.clazz = clazz;
            for (Method method : clazz.getMethods()) {
                JSMethod annotation = method.getAnnotation(JSMethod.class);
                if (annotation == null) {
                    continue;
                }
                String name = JSMethod.NOT_SET.equals(annotation.alias()) ? method.getName() : annotation.alias();
                methods.put(name, method);
            }
        }
    }

    /** A later registration under the same name replaces the earlier one. */
    public static boolean registerModule(String moduleName, Class<? extends WXModule> clazz) {
        if (TextUtils.isEmpty(moduleName) || clazz == null) {
            return false;
        }
        sModuleFactories.put(moduleName, new ModuleFactory(clazz));
        return true;
    }

    public static boolean hasModule(String moduleName) {
        return moduleName != null && sModuleFactories.containsKey(moduleName);
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        ModuleFactory factory = moduleName == null ? null : sModuleFactories.get(moduleName);
        return factory == null ? null : factory.clazz;
    }

    public static Method findMethod(String moduleName, String methodName) {
        ModuleFactory factory = moduleName == null ? null : sModuleFactories.get(moduleName);
        return factory == null || methodName == null ? null : factory.methods.get(methodName);
    }

    /** The module object of this instance, created on first use through its no-arg constructor. */
    public static WXModule findModule(WXSDKInstance instance, String moduleName) {
        // In this stub every module gets one object per instance, whereas Weex also lets a module
        // be registered as global, with one object shared by all instances.
        ModuleFactory factory = sModuleFactories.get(moduleName);
        if (factory == null || instance == null) {
            return null;
        }
        Map<String, WXModule> modules = sInstanceModules.get(instance.getInstanceId());
        if (modules == null) {
            modules = new ConcurrentHashMap<>();
            sInstanceModules.put(instance.getInstanceId(), modules);
        }
        WXModule module = modules.get(moduleName);
        if (module == null || module.getClass() != factory.clazz) {
            try {
                Constructor<? extends WXModule> constructor = factory.clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                module = constructor.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "create module " + moduleName + " failed", e);
                return null;
            }
            module.mWXSDKInstance = instance;
            module.setModuleName(moduleName);
            modules.put(moduleName, module);
        }
        return module;
    }

    /**
     * Invokes module.method for the instance. Each JSON argument is converted to the declared
     * parameter type; a JSCallback parameter takes a callback id string. Returns the method's
     * result, or null when the module, method or instance is unknown or the method throws.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, JSONArray args) {
        Method method = findMethod(moduleName, methodName);
        if (method == null) {
            Log.e(TAG, "no method " + moduleName + "." + methodName);
            return null;
        }
        WXModule module = findModule(instance, moduleName);
        if (module == null) {
            return null;
        }
        try {
            Object[] params = convertArgs(instance.getInstanceId(), method.getGenericParameterTypes(), method.getParameterTypes(), args);
            return method.invoke(module, params);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call " + moduleName + "." + methodName + " failed", e.getTargetException());
        } catch (Exception e) {
            Log.e(TAG, "call " + moduleName + "." + methodName + " failed", e);
        }
        return null;
    }

    static Object[] convertArgs(String instanceId, java.lang.reflect.Type[] genericTypes, Class<?>[] types, JSONArray args) {
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object value = args != null && i < args.size() ? args.get(i) : null;
            params[i] = convert(instanceId, types[i], genericTypes[i], value);
        }
        return params;
    }

    static Object convert(String instanceId, Class<?> type, java.lang.reflect.Type genericType, Object value) {
        if (type == JSCallback.class) {
            return value == null ? null : new SimpleJSCallback(instanceId, String.valueOf(value));
        }
        if (type.isPrimitive()) {
            return toPrimitive(type, value);
        }
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return value instanceof String ? value : JSON.toJSONString(value);
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type == JSONObject.class) {
            return value instanceof String ? JSON.parseObject((String) value) : JSON.parseObject(JSON.toJSONString(value));
        }
        if (type == JSONArray.class) {
            return value instanceof String ? JSON.parseArray((String) value) : JSON.parseArray(JSON.toJSONString(value));
        }
        if (type == Integer.class || type == Long.class || type == Double.class || type == Float.class || type == Boolean.class) {
            return toPrimitive(type, value);
        }
        String json = value instanceof String ? (String) value : JSON.toJSONString(value);
        return JSON.parseObject(json, genericType);
    }

    static Object toPrimitive(Class<?> type, Object value) {
        String text = value == null ? null : String.valueOf(value);
        boolean empty = TextUtils.isEmpty(text);
        if (type == boolean.class || type == Boolean.class) {
            return !empty && Boolean.parseBoolean(text);
        }
        double number = 0;
        if (value instanceof Number) {
            number = ((Number) value).doubleValue();
        } else if (!empty) {
            number = Double.parseDouble(text);
        }
        if (type == int.class || type == Integer.class) {
            return (int) number;
        }
        if (type == long.class || type == Long.class) {
            return (long) number;
        }
        if (type == float.class || type == Float.class) {
            return (float) number;
        }
        if (type == short.class) {
            return (short) number;
        }
        if (type == byte.class) {
            return (byte) number;
        }
        if (type == char.class) {
            return empty ? '\0' : text.charAt(0);
        }
        return number;
    }

    private static List<WXModule> modulesOf(String instanceId) {
        Map<String, WXModule> modules = instanceId == null ? null : sInstanceModules.get(instanceId);
        return modules == null ? new ArrayList<WXModule>() : new ArrayList<>(modules.values());
    }

    public static void onActivityStart(String instanceId) {
        for (WXModule module : modulesOf(instanceId)) {
            module.onActivityStart();
        }
    }

    public static void onActivityResume(String instanceId) {
        for (WXModule module : modulesOf(instanceId)) {
            module.onActivityResume();
        }
    }

    public static void onActivityPause(String instanceId) {
        for (WXModule module : modulesOf(instanceId)) {
            module.onActivityPause();
        }
    }

    public static void onActivityStop(String instanceId) {
        for (WXModule module : modulesOf(instanceId)) {
            module.onActivityStop();
        }
    }

    public static void onActivityResult(String instanceId, int requestCode, int resultCode, Intent data) {
        for (WXModule module : modulesOf(instanceId)) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Tells every module of the instance that its page is gone, then drops them. */
    public static void destroyInstanceModules(String instanceId) {
        for (WXModule module : modulesOf(instanceId)) {
            try {
                module.onActivityDestroy();
            } catch (Exception e) {
                Log.e(TAG, "module onActivityDestroy failed", e);
            }
        }
        if (instanceId != null) {
            sInstanceModules.remove(instanceId);
        }
    }
}
