// Stand-in for the Orange remote-config SDK (not served): namespaces are loaded from the app's assets/sdk_settings.json ("orange" section); pushed configs replace a namespace and notify its listeners.
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    public static final String TAG = "OrangeConfig";
    /** The settings file that ships with the app. */
    public static final String SETTINGS_ASSET = "sdk_settings.json";

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, String> versions = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Loads every namespace of the settings file again, so a new start sees the shipped values.
     */
    public synchronized void init(Context context, OConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        configs.clear();
        versions.clear();
        // Namespaces come only from the bundled settings asset here, unlike Orange, which fetches
        // namespace configs from its config server after init.
        JSONObject orange = readSettings(this.context).optJSONObject("orange");
        if (orange != null) {
            Iterator<String> names = orange.keys();
            while (names.hasNext()) {
                String namespace = names.next();
                JSONObject values = orange.optJSONObject(namespace);
                if (values != null) {
                    configs.put(namespace, toMap(values));
                    versions.put(namespace, "0");
                }
            }
        }
        Log.d(TAG, "init, namespaces: " + configs.keySet());
    }

    public OConfig getOConfig() {
        return config;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        if (namespace == null || key == null) {
            return defaultValue;
        }
        Map<String, String> values = configs.get(namespace);
        if (values == null) {
            return defaultValue;
        }
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * All values of a namespace, or null when the namespace has no config yet.
     */
    public Map<String, String> getConfigs(String namespace) {
        if (namespace == null) {
            return null;
        }
        Map<String, String> values = configs.get(namespace);
        return values == null ? null : Collections.unmodifiableMap(new HashMap<>(values));
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String namespace : namespaces) {
            if (namespace == null) {
                continue;
            }
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(namespace, list);
            }
            // One listener object is kept once per namespace.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * A new config version of a namespace, as the config server pushes it: the values replace the
     * namespace's values and the namespace's listeners are told. An unchanged version is ignored.
     */
    public void onConfigPushed(String namespace, String version, Map<String, String> values) {
        if (namespace == null || values == null) {
            return;
        }
        String ver = version == null ? String.valueOf(System.currentTimeMillis()) : version;
        if (ver.equals(versions.get(namespace)) && values.equals(configs.get(namespace))) {
            return;
        }
        configs.put(namespace, new HashMap<>(values));
        versions.put(namespace, ver);
        Map<String, String> args = new HashMap<>();
        args.put("configVersion", ver);
        args.put("fromCache", "false");
        List<OConfigListener> list = listeners.get(namespace);
        if (list == null) {
            return;
        }
        for (OConfigListener listener : new ArrayList<>(list)) {
            try {
                listener.onConfigUpdate(namespace, Collections.unmodifiableMap(args));
            } catch (Throwable t) {
                Log.w(TAG, "listener of " + namespace + " failed", t);
            }
        }
    }

    static Map<String, String> toMap(JSONObject values) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = values.opt(key);
            if (value != null && value != JSONObject.NULL) {
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }

    static JSONObject readSettings(Context context) {
        if (context == null) {
            return new JSONObject();
        }
        try (InputStream in = context.getAssets().open(SETTINGS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "no readable " + SETTINGS_ASSET, e);
            return new JSONObject();
        }
    }
}
