// Stand-in for fastjson's JSONObject (not served): a Map<String, Object> with fastjson's typed getters.
package com.alibaba.fastjson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        this(16, false);
    }

    public JSONObject(boolean ordered) {
        this(16, ordered);
    }

    public JSONObject(int initialCapacity) {
        this(initialCapacity, false);
    }

    // Always insertion ordered, so that text written back keeps the order keys were put or parsed in.
    public JSONObject(int initialCapacity, boolean ordered) {
        // The ordered flag is ignored here, unlike fastjson, which makes a HashMap when ordered is
        // false and a LinkedHashMap only when it is true.
        map = new LinkedHashMap<String, Object>(initialCapacity);
    }

    public JSONObject(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("map is null.");
        }
        this.map = map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public JSONObject fluentPutAll(Map<? extends String, ?> m) {
        map.putAll(m);
        return this;
    }

    public JSONObject fluentRemove(Object key) {
        map.remove(key);
        return this;
    }

    public JSONObject fluentClear() {
        map.clear();
        return this;
    }

    public JSONObject getJSONObject(String key) {
        return JSONCodec.toJSONObject(map.get(key));
    }

    public JSONArray getJSONArray(String key) {
        return JSONCodec.toJSONArray(map.get(key));
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public Integer getInteger(String key) {
        return (Integer) JSONCodec.cast(map.get(key), Integer.class);
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return (Long) JSONCodec.cast(map.get(key), Long.class);
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    public Short getShort(String key) {
        return (Short) JSONCodec.cast(map.get(key), Short.class);
    }

    public Byte getByte(String key) {
        return (Byte) JSONCodec.cast(map.get(key), Byte.class);
    }

    public Boolean getBoolean(String key) {
        return (Boolean) JSONCodec.cast(map.get(key), Boolean.class);
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    public Double getDouble(String key) {
        return (Double) JSONCodec.cast(map.get(key), Double.class);
    }

    public double getDoubleValue(String key) {
        Double value = getDouble(key);
        return value == null ? 0D : value;
    }

    public Float getFloat(String key) {
        return (Float) JSONCodec.cast(map.get(key), Float.class);
    }

    public float getFloatValue(String key) {
        Float value = getFloat(key);
        return value == null ? 0F : value;
    }

    public BigDecimal getBigDecimal(String key) {
        return (BigDecimal) JSONCodec.cast(map.get(key), BigDecimal.class);
    }

    public BigInteger getBigInteger(String key) {
        return (BigInteger) JSONCodec.cast(map.get(key), BigInteger.class);
    }

    public Date getDate(String key) {
        return (Date) JSONCodec.cast(map.get(key), Date.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        return (T) JSONCodec.cast(map.get(key), clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Type type) {
        return (T) JSONCodec.cast(map.get(key), type);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, TypeReference<T> typeReference) {
        return (T) JSONCodec.cast(map.get(key), typeReference.getType());
    }

    @Override
    public Object clone() {
        return new JSONObject(map instanceof LinkedHashMap
                ? new LinkedHashMap<String, Object>(map) : new HashMap<String, Object>(map));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JSONObject) {
            return map.equals(((JSONObject) obj).map);
        }
        return map.equals(obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
