// Stand-in for the WindVane SDK's plugin registry (not served): keeps plugins and aliases for real.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final String TAG = "WVPluginManager";

    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> sPluginFlags = new ConcurrentHashMap<>();
    /** "aliasObject::aliasMethod" to {name, method} of the registered plugin. */
    private static final Map<String, Map<String, String>> sAliases = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls, true);
    }

    /**
     * The flag is recorded only (the SDK's meaning of it is not known here); every plugin is created
     * once per web view and kept while that view lives.
     */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls, boolean flag) {
        if (name == null || name.length() == 0 || cls == null) {
            TaoLog.w(TAG, "registerPlugin: empty name or class");
            return;
        }
        sPlugins.put(name, cls);
        sPluginFlags.put(name, flag);
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            sPlugins.remove(name);
            sPluginFlags.remove(name);
        }
    }

    public static void registerAlias(String aliasName, String aliasMethod, String name, String method) {
        if (aliasName == null || aliasMethod == null || name == null || method == null) {
            return;
        }
        Map<String, String> target = new HashMap<>(2);
        target.put("name", name);
        target.put("method", method);
        sAliases.put(aliasName + "::" + aliasMethod, target);
    }

    /** The plugin name and method an alias stands for, or null when the pair is no alias. */
    public static Map<String, String> getOriginalPlugin(String aliasName, String aliasMethod) {
        Map<String, String> target = sAliases.get(aliasName + "::" + aliasMethod);
        return target == null ? null : new HashMap<>(target);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : sPlugins.get(name);
    }

    public static boolean isRegistered(String name) {
        return getPluginClass(name) != null;
    }

    /** A new instance of the registered plugin, initialised for the web view; null when unknown. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> cls = getPluginClass(name);
        if (cls == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = cls.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Throwable e) {
            TaoLog.e(TAG, "createPlugin " + name + " failed", e);
            return null;
        }
    }
}
