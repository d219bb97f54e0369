// Stand-in for the WindVane SDK's JS bridge dispatcher (not served): resolves aliases, keeps one plugin instance per web view and runs the call on the main thread, answering HY_NO_HANDLER when no plugin or action takes it.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WVJsBridge implements Handler.Callback {
    private static final String TAG = "WVJsBridge";
    public static final int CALL_METHOD = 0;

    private static volatile WVJsBridge sInstance;
    /** Static so a host may put its own Handler in front of the bridge's dispatch. */
    private static Handler mHandler;

    private final Map<IWVWebView, Map<String, WVApiPlugin>> mPlugins = new WeakHashMap<>();

    public static WVJsBridge getInstance() {
        if (sInstance == null) {
            synchronized (WVJsBridge.class) {
                if (sInstance == null) {
                    sInstance = new WVJsBridge();
                    mHandler = new Handler(Looper.getMainLooper(), sInstance);
                }
            }
        }
        return sInstance;
    }

    private WVJsBridge() {
    }

    /** Queues the call; the plugin runs on the main thread. */
    public void callMethod(WVCallMethodContext context, String url) {
        if (context == null) {
            return;
        }
        Message msg = Message.obtain(mHandler, CALL_METHOD, context);
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != CALL_METHOD || !(msg.obj instanceof WVCallMethodContext)) {
            return false;
        }
        execute((WVCallMethodContext) msg.obj);
        return true;
    }

    private void execute(WVCallMethodContext ctx) {
        String objectName = ctx.objectName;
        String methodName = ctx.methodName;
        Map<String, String> original = WVPluginManager.getOriginalPlugin(objectName, methodName);
        if (original != null) {
            objectName = original.get("name");
            methodName = original.get("method");
        }
        WVCallBackContext callback = new WVCallBackContext(ctx.webview, ctx.token, objectName, methodName,
                ctx.succeedCallBack, ctx.failedCallBack);
        WVApiPlugin plugin = getPlugin(ctx.webview, objectName);
        if (plugin == null) {
            TaoLog.w(TAG, "no plugin for " + objectName + "." + methodName);
            callback.error(new WVResult(WVResult.NO_METHOD));
            return;
        }
        boolean handled;
        try {
            handled = plugin.execute(methodName, ctx.params, callback);
        } catch (Throwable e) {
            TaoLog.e(TAG, "plugin " + objectName + "." + methodName + " threw", e);
            if (!callback.isAnswered()) {
                WVResult result = new WVResult("HY_ERROR_EXECUTE");
                result.addData("message", String.valueOf(e.getMessage()));
                callback.error(result);
            }
            return;
        }
        if (!handled && !callback.isAnswered()) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
    }

    private synchronized WVApiPlugin getPlugin(IWVWebView webView, String name) {
        Map<String, WVApiPlugin> plugins = mPlugins.get(webView);
        if (plugins == null) {
            plugins = new HashMap<>();
            mPlugins.put(webView, plugins);
        }
        WVApiPlugin plugin = plugins.get(name);
        if (plugin == null) {
            Context context = webView == null ? null : webView.getContext();
            plugin = WVPluginManager.createPlugin(name, context, webView);
            if (plugin != null) {
                plugins.put(name, plugin);
            }
        }
        return plugin;
    }

    /** The plugin instance the web view already created under this name, or null. */
    public synchronized WVApiPlugin findPlugin(IWVWebView webView, String name) {
        Map<String, WVApiPlugin> plugins = mPlugins.get(webView);
        return plugins == null ? null : plugins.get(name);
    }

    private synchronized List<WVApiPlugin> pluginsOf(IWVWebView webView) {
        Map<String, WVApiPlugin> plugins = mPlugins.get(webView);
        return plugins == null ? new ArrayList<WVApiPlugin>() : new ArrayList<>(plugins.values());
    }

    /** Hands an activity result to every plugin the web view has created. */
    public void onActivityResult(IWVWebView webView, int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin plugin : pluginsOf(webView)) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume(IWVWebView webView) {
        for (WVApiPlugin plugin : pluginsOf(webView)) {
            plugin.onResume();
        }
    }

    public void onPause(IWVWebView webView) {
        for (WVApiPlugin plugin : pluginsOf(webView)) {
            plugin.onPause();
        }
    }

    public void onDestroy(IWVWebView webView) {
        List<WVApiPlugin> plugins = pluginsOf(webView);
        synchronized (this) {
            mPlugins.remove(webView);
        }
        for (WVApiPlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }
}
