// Stand-in for fastjson's JSON facade (not served): parsing and writing handed to Gson through JSONCodec.
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class JSON implements JSONAware {

    public static final String VERSION = "stand-in";

    public static Object parse(String text) {
        return JSONCodec.parse(text);
    }

    /**
     * The features are never read in this stub, unlike fastjson, which applies them while parsing;
     * the text is parsed just as the one-argument parse does.
     */
    public static Object parse(String text, Feature... features) {
        return JSONCodec.parse(text);
    }

    public static JSONObject parseObject(String text) {
        Object value = JSONCodec.parse(text);
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + abbreviate(text));
    }

    /**
     * Features are dropped here as well, whereas fastjson applies them to the parse.
     */
    public static JSONObject parseObject(String text, Feature... features) {
        return parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        return parseObject(text, (Type) clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Type type, Feature... features) {
        Object value = JSONCodec.parse(text);
        if (value == null) {
            return null;
        }
        return (T) JSONCodec.cast(value, type);
    }

    public static <T> T parseObject(String text, TypeReference<T> typeReference, Feature... features) {
        return parseObject(text, typeReference.getType());
    }

    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        return bytes == null ? null : parseObject(new String(bytes, StandardCharsets.UTF_8), type);
    }

    public static JSONArray parseArray(String text) {
        Object value = JSONCodec.parse(text);
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + abbreviate(text));
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        return array.toJavaList(clazz);
    }

    public static List<Object> parseArray(String text, Type[] types) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<Object>(types.length);
        for (int i = 0; i < types.length; i++) {
            list.add(i < array.size() ? JSONCodec.cast(array.get(i), types[i]) : null);
        }
        return list;
    }

    public static String toJSONString(Object object) {
        return JSONCodec.write(object, false, false);
    }

    /**
     * Only WriteMapNullValue and PrettyFormat change the output in this stub, and every other
     * SerializerFeature is skipped, whereas fastjson applies each feature it is given.
     */
    public static String toJSONString(Object object, SerializerFeature... features) {
        boolean writeNulls = false;
        boolean pretty = false;
        if (features != null) {
            for (SerializerFeature feature : features) {
                if (feature == SerializerFeature.WriteMapNullValue) {
                    writeNulls = true;
                } else if (feature == SerializerFeature.PrettyFormat) {
                    pretty = true;
                }
            }
        }
        return JSONCodec.write(object, writeNulls, pretty);
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return JSONCodec.write(object, false, prettyFormat);
    }

    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        return toJSONString(object, features).getBytes(StandardCharsets.UTF_8);
    }

    /** Turns beans, maps and collections into JSONObject / JSONArray trees; plain values come back as they are. */
    public static Object toJSON(Object javaObject) {
        return JSONCodec.toJSON(javaObject);
    }

    @SuppressWarnings("unchecked")
    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return (T) JSONCodec.cast(json, clazz);
    }

    @Override
    public String toJSONString() {
        return JSONCodec.write(this, false, false);
    }

    public String toString(SerializerFeature... features) {
        return toJSONString(this, features);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    @SuppressWarnings("unchecked")
    public <T> T toJavaObject(Type type) {
        return (T) JSONCodec.cast(this, type);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject((Type) clazz);
    }

    public <T> T toJavaObject(TypeReference<T> typeReference) {
        return toJavaObject(typeReference.getType());
    }

    private static String abbreviate(String text) {
        return text.length() > 64 ? text.substring(0, 64) + "..." : text;
    }
}
