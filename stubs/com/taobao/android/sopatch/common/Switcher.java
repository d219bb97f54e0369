// Stand-in for the so-patch SDK's switches (not served): string values read as booleans.
package com.taobao.android.sopatch.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Switcher {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void update(Map<String, String> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (entry.getValue() == null) {
                VALUES.remove(entry.getKey());
            } else {
                VALUES.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** "true"/"false" (any case) as given, the default for anything else. */
    public static boolean value(String key, boolean defaultValue) {
        String value = key == null ? null : VALUES.get(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    private Switcher() {
    }
}
