// Stand-in for the Weex SDK's JS bridge (not served): no JS engine, but module calls by name are dispatched and callback results are kept where they can be read.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXBridgeManager {
    private static final WXBridgeManager sInstance = new WXBridgeManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // instanceId/callbackId -> every value handed back, in order
    private final Map<String, List<Object>> mCallbackResults = new ConcurrentHashMap<>();

    public static WXBridgeManager getInstance() {
        return sInstance;
    }

    /**
     * What a page's `weex.requireModule(module)[method](...args)` does: the call reaches the
     * registered module's @JSMethod. Methods marked uiThread run on the main thread (at once
     * when already there); the others run on the calling thread. Returns the method's result
     * when it ran synchronously.
     */
    public Object callModuleMethod(final String instanceId, final String moduleStr, final String methodStr, final JSONArray args) {
        final WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null || instance.isDestroyed()) {
            Log.e("WXBridgeManager", "instance " + instanceId + " not found for " + moduleStr + "." + methodStr);
            return null;
        }
        Method method = WXModuleManager.findMethod(moduleStr, methodStr);
        JSMethod annotation = method == null ? null : method.getAnnotation(JSMethod.class);
        if (annotation != null && annotation.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WXModuleManager.callModuleMethod(instance, moduleStr, methodStr, args);
                }
            });
            return null;
        }
        return WXModuleManager.callModuleMethod(instance, moduleStr, methodStr, args);
    }

    public void callbackJavascript(String instanceId, String callbackId, Object data, boolean keepAlive) {
        String key = instanceId + "/" + callbackId;
        List<Object> results = mCallbackResults.get(key);
        if (results == null) {
            results = new CopyOnWriteArrayList<>();
            mCallbackResults.put(key, results);
        }
        results.add(data == null ? NO_DATA : data);
    }

    /** Marks a callback that was invoked without data. */
    public static final Object NO_DATA = new Object() {
        @Override
        public String toString() {
            return "undefined";
        }
    };

    /** Every value the callback received, oldest first (empty if it was never invoked). */
    public List<Object> getCallbackResults(String instanceId, String callbackId) {
        List<Object> results = mCallbackResults.get(instanceId + "/" + callbackId);
        return results == null ? new ArrayList<Object>() : new ArrayList<>(results);
    }

    /** The last value the callback received, or null if it was never invoked. */
    public Object getCallbackResult(String instanceId, String callbackId) {
        List<Object> results = mCallbackResults.get(instanceId + "/" + callbackId);
        return results == null || results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
