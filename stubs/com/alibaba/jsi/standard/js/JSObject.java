// Stand-in for the JSI engine's JSObject (the engine is not rebuilt): own properties kept in insertion order.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {

    protected final Map<String, JSValue> mProperties = new LinkedHashMap<>();

    public JSArray getOwnPropertyNames(JSContext context) {
        JSArray names = new JSArray();
        for (String key : mProperties.keySet()) {
            names.add(new JSString(key));
        }
        return names;
    }

    public JSValue get(JSContext context, JSValue key) {
        JSValue value = null;
        if (key instanceof JSString) {
            value = mProperties.get(((JSString) key).valueOf());
        }
        return value == null ? new JSVoid() : value;
    }
}
