/*
 * Converts values in both directions between Java objects and JS values. The Java-to-JS side maps
 * strings, booleans and Integer, Double and Long to JS primitives, passes JSValue through
 * unchanged, and maps anything else, null included, to void. The JS-to-Java side recurses through
 * arrays and objects to build fastjson JSONArray and JSONObject trees. It deletes the handles of
 * strings, booleans, numbers, functions and objects that have property names once it has read
 * them, so callers must not use those values afterwards.
 */
package com.taobao.pha.core.appworker.jsi;

import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import java.util.ArrayList;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class JSTypeUtils {
    public static JSValue[] castObjectListToJSValueArray(ArrayList<Object> params) {
        JSValue[] jsValues = null;
        // A null or empty list yields null, not a zero-length array.
        if (params != null && params.size() > 0) {
            jsValues = new JSValue[params.size()];
            for (int i = 0; i < params.size(); i++) {
                jsValues[i] = castObjectToJSValue(params.get(i));
            }
        }
        return jsValues;
    }

    public static JSValue castObjectToJSValue(Object object) {
        if (object instanceof String) {
            return new JSString((String) object);
        } else if (object instanceof Boolean) {
            return new JSBoolean((Boolean) object);
        } else if (object instanceof Integer) {
            return new JSNumber(((Integer) object).intValue());
        } else if (object instanceof Double) {
            return new JSNumber(((Double) object).doubleValue());
        } else if (object instanceof Long) {
            // Long goes through double, so a value above 2^53, such as 2^53+1, becomes the nearest
            // double.
            return new JSNumber(((Long) object).doubleValue());
        } else if (object instanceof JSValue) {
            // The same handle is returned, so whoever deletes the result also deletes the caller's
            // value.
            return (JSValue) object;
        }
        return new JSVoid();
    }

    public static Object castJSValueToObject(JSValue jsValue, JSContext jsContext) {
        Object object = null;
        if (jsValue instanceof JSString) {
            object = ((JSString)jsValue).valueOf();
            jsValue.delete();
            return object;
        } else if (jsValue instanceof JSBoolean) {
            object = ((JSBoolean)jsValue).valueOf();
            jsValue.delete();
            return object;
        } else if (jsValue instanceof JSNumber) {
            // A whole number such as 3 becomes Integer 3, and 3.5 becomes Double 3.5.
            if (((JSNumber) jsValue).isInteger()) {
                object = Integer.valueOf(((JSNumber) jsValue).asInteger());
            } else {
                object = Double.valueOf(((JSNumber) jsValue).valueOf());
            }
            jsValue.delete();
            return object;
        } else if (jsValue instanceof JSArray) {
            int arrayLength = ((JSArray) jsValue).length(jsContext);
            // An empty array gives null. The array handle itself is not deleted in this branch,
            // which is why the object loop below deletes array values itself.
            if (arrayLength > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < arrayLength; i++) {
                    // Each element is converted recursively, which deletes element handles of the
                    // types that branch frees.
                    jsonArray.add(castJSValueToObject(((JSArray) jsValue).get(jsContext, i), jsContext));
                }
                object = jsonArray;
            }
            return object;
        } else if (jsValue instanceof JSFunction) {
            //如果传回的是方法则放回string定义
            object = ((JSFunction) jsValue).toString(jsContext);
            jsValue.delete();
            return object;
        } else if (jsValue instanceof JSObject) {
            JSArray propertyNames = ((JSObject) jsValue).getOwnPropertyNames(jsContext);
            // If no property names come back, the result is null and jsValue is left undeleted.
            if (propertyNames != null) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < propertyNames.length(jsContext); i++) {
                    JSValue key = propertyNames.get(jsContext, i);
                    JSValue value = ((JSObject) jsValue).get(jsContext, key);
                    boolean deleted = false;
                    // Properties with non-string keys are skipped but their key and value are
                    // still deleted.
                    if (key instanceof JSString) {
                        Object converted = castJSValueToObject(value, jsContext);
                        jsonObject.put(((JSString) key).valueOf(), converted);
                        // deleted records whether the recursive call already freed value. This
                        // holds for primitives and functions, and for plain objects only when they
                        // converted to non-null. Arrays and any other values are freed just below.
                        deleted = value instanceof JSString || value instanceof JSBoolean
                                || value instanceof JSNumber || value instanceof JSFunction
                                || (value instanceof JSObject && !(value instanceof JSArray) && converted != null);
                    }
                    key.delete();
                    if (!deleted) {
                        value.delete();
                    }
                }
                object = jsonObject;
                propertyNames.delete();
                jsValue.delete();
            }
            return object;
        }
        // Values of any other JS type, such as void, give null and are not deleted.
        return object;
    }
}
