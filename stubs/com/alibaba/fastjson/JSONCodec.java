// Stand-in for fastjson's parser/serializer internals (not served): Gson reads and writes the text, beans go through getters/setters.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The real work behind JSON / JSONObject / JSONArray.
 * Text is read with Gson's lenient reader into JSONObject / JSONArray / String / Boolean / Integer / Long /
 * BigInteger / BigDecimal values, and written with Gson's JsonWriter. Beans are read and written the way
 * fastjson does it: properties from public getters/setters and public fields, with @JSONField(name,
 * serialize, deserialize) honoured, so setters that derive other fields run while parsing. Non-public
 * fields without accessors are still filled when parsing (Kotlin vals), never written.
 */
final class JSONCodec {

    private static final Map<Class<?>, BeanInfo> BEANS = new ConcurrentHashMap<Class<?>, BeanInfo>();

    private JSONCodec() {
    }

    // ---------------------------------------------------------------- parsing

    static Object parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty() || "null".equals(trimmed)) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(trimmed));
            reader.setLenient(true);
            JsonElement element = JsonParser.parseReader(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("unexpected text after JSON value: " + abbreviate(trimmed));
            }
            return fromElement(element);
        } catch (JsonParseException e) {
            throw new JSONException("syntax error, " + e.getMessage() + " in " + abbreviate(trimmed), e);
        } catch (IOException e) {
            throw new JSONException("syntax error in " + abbreviate(trimmed), e);
        }
    }

    private static String abbreviate(String text) {
        return text.length() > 80 ? text.substring(0, 80) + "..." : text;
    }

    private static Object fromElement(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject(true);
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.put(entry.getKey(), fromElement(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray source = element.getAsJsonArray();
            JSONArray array = new JSONArray(source.size());
            for (JsonElement item : source) {
                array.add(fromElement(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return number(primitive.getAsString());
        }
        return primitive.getAsString();
    }

    /** Integral numbers as Integer / Long / BigInteger by size, others as BigDecimal, as fastjson gives them. */
    private static Number number(String text) {
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
            return new BigDecimal(text);
        }
        BigInteger big = new BigInteger(text);
        if (big.bitLength() < 32) {
            return big.intValue();
        }
        if (big.bitLength() < 64) {
            return big.longValue();
        }
        return big;
    }

    // ---------------------------------------------------------------- writing

    static String write(Object value, boolean writeNulls, boolean pretty) {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        writer.setHtmlSafe(false);
        writer.setSerializeNulls(true);
        if (pretty) {
            writer.setIndent("\t");
        }
        try {
            writeValue(writer, toJSON(value), writeNulls);
            writer.flush();
        } catch (IOException e) {
            throw new JSONException("write error", e);
        }
        return out.toString();
    }

    private static void writeValue(JsonWriter writer, Object value, boolean writeNulls) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null && !writeNulls) {
                    continue;
                }
                // Keys are always written quoted, as their String.valueOf text, so an Integer key
                // 1 gives {"1":...}. fastjson by default writes such a key unquoted, as {1:...}.
                writer.name(String.valueOf(entry.getKey()));
                writeValue(writer, entry.getValue(), writeNulls);
            }
            writer.endObject();
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) value) {
                writeValue(writer, item, writeNulls);
            }
            writer.endArray();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if ((number instanceof Double && (((Double) number).isNaN() || ((Double) number).isInfinite()))
                    || (number instanceof Float && (((Float) number).isNaN() || ((Float) number).isInfinite()))) {
                writer.nullValue();
            } else {
                writer.value(number);
            }
        } else {
            writer.value(String.valueOf(value));
        }
    }

    // ---------------------------------------------------------------- java -> JSON tree

    static Object toJSON(Object value) {
        return toJSON(value, new IdentityHashMap<Object, Boolean>());
    }

    private static Object toJSON(Object value, IdentityHashMap<Object, Boolean> path) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Number && !(value instanceof java.util.concurrent.atomic.AtomicInteger || value instanceof java.util.concurrent.atomic.AtomicLong)) {
            return value;
        }
        if (value instanceof java.util.concurrent.atomic.AtomicInteger || value instanceof java.util.concurrent.atomic.AtomicLong) {
            return ((Number) value).longValue();
        }
        if (value instanceof AtomicBoolean) {
            return ((AtomicBoolean) value).get();
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof Class) {
            return ((Class<?>) value).getName();
        }
        if (value instanceof JsonElement) {
            return fromElement((JsonElement) value);
        }
        String className = value.getClass().getName();
        if ("org.json.JSONObject".equals(className) || "org.json.JSONArray".equals(className)) {
            // Android's own JSON types: taken over through their text
            return parse(value.toString());
        }
        if (path.containsKey(value)) {
            // a cycle: fastjson writes a $ref, here the back edge is left out
            return null;
        }
        path.put(value, Boolean.TRUE);
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject(true);
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJSON(entry.getValue(), path));
                }
                return object;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray(((Collection<?>) value).size());
                for (Object item : (Collection<?>) value) {
                    array.add(toJSON(item, path));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                int length = Array.getLength(value);
                JSONArray array = new JSONArray(length);
                for (int i = 0; i < length; i++) {
                    array.add(toJSON(Array.get(value, i), path));
                }
                return array;
            }
            if (isOpaque(value.getClass())) {
                return value.toString();
            }
            BeanInfo bean = beanInfo(value.getClass());
            JSONObject object = new JSONObject(true);
            for (Property property : bean.writable) {
                Object propertyValue;
                try {
                    propertyValue = property.read(value);
                } catch (Exception e) {
                    // a getter that throws is skipped, like fastjson's IgnoreErrorGetter
                    continue;
                }
                object.put(property.name, toJSON(propertyValue, path));
            }
            return object;
        } finally {
            path.remove(value);
        }
    }

    /** Platform classes that are written as their text instead of walked as beans. */
    private static boolean isOpaque(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("kotlin.") || name.startsWith("sun.") || name.startsWith("jdk.")
                || name.startsWith("com.google.gson.");
    }

    static JSONObject toJSONObject(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        if (value instanceof Map) {
            return wrapMap((Map<?, ?>) value);
        }
        Object json = toJSON(value);
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        throw new JSONException("can not cast to JSONObject: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static JSONObject wrapMap(Map<?, ?> map) {
        // A map with any non-String key goes through toJSON instead, which gives a new object
        // whose keys are text and whose values are converted. fastjson's getJSONObject wraps any
        // Map directly with new JSONObject(map), whatever its keys.
        for (Object key : map.keySet()) {
            if (!(key instanceof String)) {
                return (JSONObject) toJSON(map);
            }
        }
        return new JSONObject((Map<String, Object>) map);
    }

    @SuppressWarnings("unchecked")
    static JSONArray toJSONArray(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        if (value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        Object json = toJSON(value);
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        throw new JSONException("can not cast to JSONArray: " + value.getClass().getName());
    }

    // ---------------------------------------------------------------- JSON tree -> java

    static Object cast(Object value, Type type) {
        if (type instanceof Class) {
            return castToClass(value, (Class<?>) type, type);
        }
        if (type instanceof ParameterizedType) {
            return castToClass(value, (Class<?>) ((ParameterizedType) type).getRawType(), type);
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return toArray(value, rawType(component), component);
        }
        if (type instanceof WildcardType) {
            return cast(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return cast(value, bounds.length > 0 ? bounds[0] : Object.class);
        }
        return value;
    }

    private static Class<?> rawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castToClass(Object value, Class<?> clazz, Type type) {
        if (clazz.isPrimitive()) {
            Object boxed = castToClass(value, box(clazz), box(clazz));
            return boxed != null ? boxed : primitiveDefault(clazz);
        }
        if (value == null) {
            return null;
        }
        if (clazz == Object.class) {
            return value;
        }
        if (clazz == String.class) {
            return value instanceof JSON ? ((JSON) value).toJSONString() : String.valueOf(value);
        }
        if (Number.class.isAssignableFrom(clazz) || clazz == Boolean.class || clazz == Character.class) {
            return castScalar(value, clazz);
        }
        if (clazz.isEnum()) {
            return castEnum(value, (Class<? extends Enum>) clazz);
        }
        if (Date.class.isAssignableFrom(clazz)) {
            return new Date(toMillis(value));
        }
        if (clazz == byte[].class && value instanceof String) {
            return Base64.getDecoder().decode((String) value);
        }
        if (value instanceof String && !clazz.isInstance(value)) {
            // nested JSON text, e.g. a string field holding an object
            Object parsed = parse((String) value);
            return parsed == null ? null : cast(parsed, type);
        }
        if (clazz == JSONObject.class) {
            return toJSONObject(value);
        }
        if (clazz == JSONArray.class) {
            return toJSONArray(value);
        }
        if (clazz == JSON.class) {
            return value instanceof JSON ? value : toJSON(value);
        }
        if (clazz.isArray()) {
            return toArray(value, clazz.getComponentType(), clazz.getComponentType());
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            Collection<Object> target = newCollection(clazz);
            Type elementType = typeArgument(type, 0);
            for (Object item : iterable(value)) {
                target.add(cast(item, elementType));
            }
            return target;
        }
        if (Map.class.isAssignableFrom(clazz)) {
            if (!(value instanceof Map)) {
                value = toJSON(value);
            }
            if (!(value instanceof Map)) {
                throw new JSONException("can not cast to " + clazz.getName() + ": " + value);
            }
            if (clazz.isInstance(value) && !(type instanceof ParameterizedType)) {
                return value;
            }
            Map<Object, Object> target = newMap(clazz);
            Type keyType = typeArgument(type, 0);
            Type valueType = typeArgument(type, 1);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                target.put(cast(entry.getKey(), keyType), cast(entry.getValue(), valueType));
            }
            return target;
        }
        if (clazz.isInstance(value) && !(value instanceof Map)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, clazz, type);
        }
        throw new JSONException("can not cast " + value.getClass().getName() + " to " + clazz.getName());
    }

    private static Iterable<?> iterable(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            return items;
        }
        List<Object> single = new ArrayList<Object>(1);
        single.add(value);
        return single;
    }

    private static Object toArray(Object value, Class<?> component, Type componentType) {
        if (value == null) {
            return null;
        }
        List<Object> items = new ArrayList<Object>();
        for (Object item : iterable(value)) {
            items.add(cast(item, componentType));
        }
        Object array = Array.newInstance(component, items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, items.get(i));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> clazz) {
        if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
            try {
                return (Collection<Object>) clazz.getDeclaredConstructor().newInstance();
            } catch (Exception ignored) {
                // fall through to the interface defaults
            }
        }
        if (SortedSet.class.isAssignableFrom(clazz)) {
            return new TreeSet<Object>();
        }
        if (Set.class.isAssignableFrom(clazz)) {
            return new LinkedHashSet<Object>();
        }
        if (clazz.isAssignableFrom(JSONArray.class)) {
            return new JSONArray();
        }
        return new ArrayList<Object>();
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> clazz) {
        if (clazz == JSONObject.class || clazz == Map.class) {
            return clazz == JSONObject.class ? (Map<Object, Object>) (Map<?, ?>) new JSONObject(true)
                    : new LinkedHashMap<Object, Object>();
        }
        if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
            try {
                return (Map<Object, Object>) clazz.getDeclaredConstructor().newInstance();
            } catch (Exception ignored) {
                // fall through to the interface defaults
            }
        }
        if (SortedMap.class.isAssignableFrom(clazz)) {
            return new TreeMap<Object, Object>();
        }
        if (ConcurrentMap.class.isAssignableFrom(clazz)) {
            return new ConcurrentHashMap<Object, Object>();
        }
        return clazz.isAssignableFrom(HashMap.class) ? new HashMap<Object, Object>() : new LinkedHashMap<Object, Object>();
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) {
            return Integer.class;
        } else if (primitive == long.class) {
            return Long.class;
        } else if (primitive == boolean.class) {
            return Boolean.class;
        } else if (primitive == double.class) {
            return Double.class;
        } else if (primitive == float.class) {
            return Float.class;
        } else if (primitive == short.class) {
            return Short.class;
        } else if (primitive == byte.class) {
            return Byte.class;
        } else if (primitive == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    private static Object primitiveDefault(Class<?> primitive) {
        if (primitive == boolean.class) {
            return Boolean.FALSE;
        }
        if (primitive == char.class) {
            return '\0';
        }
        if (primitive == void.class) {
            return null;
        }
        return castScalar(0, box(primitive));
    }

    private static Object castScalar(Object value, Class<?> clazz) {
        if (clazz == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() == 1;
            }
            String text = value.toString().trim();
            if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
                return null;
            }
            if ("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text) || "N".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
            throw new JSONException("can not cast to boolean, value : " + text);
        }
        if (clazz == Character.class) {
            String text = value.toString();
            // Any non-empty text gives its first char, so "ab" gives 'a' and the number 65 gives
            // '6' (from its text "65"). fastjson's castToChar throws for text longer than one char
            // and for a value that is neither a Character nor a String.
            return text.isEmpty() ? null : text.charAt(0);
        }
        BigDecimal decimal;
        if (value instanceof Number) {
            if (clazz.isInstance(value)) {
                return value;
            }
            decimal = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        } else if (value instanceof Boolean) {
            decimal = (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        } else {
            String text = value.toString().trim();
            if (text.isEmpty() || "null".equalsIgnoreCase(text) || "NULL".equals(text)) {
                return null;
            }
            try {
                decimal = new BigDecimal(text.replace(",", ""));
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast to " + clazz.getSimpleName() + ", value : " + text, e);
            }
        }
        if (clazz == Integer.class) {
            return decimal.intValue();
        } else if (clazz == Long.class) {
            return decimal.longValue();
        } else if (clazz == Double.class) {
            return decimal.doubleValue();
        } else if (clazz == Float.class) {
            return decimal.floatValue();
        } else if (clazz == Short.class) {
            return decimal.shortValue();
        } else if (clazz == Byte.class) {
            return decimal.byteValue();
        } else if (clazz == BigDecimal.class) {
            return decimal;
        } else if (clazz == BigInteger.class) {
            return decimal.toBigInteger();
        }
        return decimal;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castEnum(Object value, Class<? extends Enum> clazz) {
        if (clazz.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Enum[] constants = clazz.getEnumConstants();
            int ordinal = ((Number) value).intValue();
            return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
        }
        String name = value.toString();
        if (name.isEmpty()) {
            return null;
        }
        for (Enum constant : clazz.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    private static long toMillis(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        String text = value.toString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ignored) {
            // not millis, try the date formats fastjson accepts
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new java.text.SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        throw new JSONException("can not cast to Date, value : " + text);
    }

    private static Object toBean(Map<?, ?> source, Class<?> clazz, Type type) {
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            throw new JSONException("can not create an instance of " + clazz.getName());
        }
        BeanInfo bean = beanInfo(clazz);
        Object instance = bean.newInstance();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            Property property = bean.find(String.valueOf(entry.getKey()));
            if (property == null) {
                continue;
            }
            Type propertyType = property.writeType();
            if (type instanceof ParameterizedType || propertyType instanceof TypeVariable
                    || propertyType instanceof ParameterizedType || propertyType instanceof GenericArrayType) {
                propertyType = $Gson$Types.resolve(type, clazz, propertyType);
            }
            Object propertyValue = cast(entry.getValue(), propertyType);
            try {
                property.write(instance, propertyValue);
            } catch (Exception e) {
                throw new JSONException("set property error, " + clazz.getName() + "#" + property.name, e);
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- bean introspection

    static BeanInfo beanInfo(Class<?> clazz) {
        BeanInfo info = BEANS.get(clazz);
        if (info == null) {
            info = new BeanInfo(clazz);
            BEANS.put(clazz, info);
        }
        return info;
    }

    /** One bean property: how it is read for writing JSON and how it is set when parsing. */
    static final class Property {
        final String name;
        Method getter;
        Method setter;
        Field field;
        boolean serialize = true;
        boolean deserialize = true;
        final Set<String> alternateNames = new HashSet<String>();

        Property(String name) {
            this.name = name;
        }

        Object read(Object target) throws Exception {
            if (getter != null) {
                return getter.invoke(target);
            }
            return field.get(target);
        }

        Type writeType() {
            if (setter != null) {
                return setter.getGenericParameterTypes()[0];
            }
            return field.getGenericType();
        }

        void write(Object target, Object value) throws Exception {
            if (setter != null) {
                if (value == null && setter.getParameterTypes()[0].isPrimitive()) {
                    return;
                }
                setter.invoke(target, value);
            } else if (field != null && !Modifier.isFinal(field.getModifiers())) {
                if (value == null && field.getType().isPrimitive()) {
                    return;
                }
                field.set(target, value);
            }
        }

        boolean canRead() {
            return serialize && (getter != null || field != null && Modifier.isPublic(field.getModifiers()));
        }

        boolean canWrite() {
            return deserialize && (setter != null || field != null && !Modifier.isFinal(field.getModifiers()));
        }
    }

    static final class BeanInfo {
        final Class<?> clazz;
        final List<Property> writable = new ArrayList<Property>();
        private final Map<String, Property> byName = new HashMap<String, Property>();
        private final Map<String, Property> byLooseName = new HashMap<String, Property>();

        BeanInfo(Class<?> clazz) {
            this.clazz = clazz;
            Map<String, Property> properties = new TreeMap<String, Property>();
            Map<String, Field> fields = new LinkedHashMap<String, Field>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || fields.containsKey(field.getName())) {
                        continue;
                    }
                    fields.put(field.getName(), field);
                }
            }
            for (Method method : clazz.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class
                        || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                String methodName = method.getName();
                int count = method.getParameterTypes().length;
                if (count == 0 && method.getReturnType() != void.class) {
                    String name = null;
                    if (methodName.startsWith("get") && methodName.length() > 3 && !"getClass".equals(methodName)) {
                        name = propertyName(methodName.substring(3), fields);
                    } else if (methodName.startsWith("is") && methodName.length() > 2
                            && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                        name = propertyName(methodName.substring(2), fields);
                        if (fields.containsKey(methodName) && !fields.containsKey(name)) {
                            // Kotlin `isXxx` properties keep their field name
                            name = methodName;
                        }
                    }
                    if (name != null) {
                        property(properties, name).getter = method;
                    }
                } else if (count == 1 && methodName.startsWith("set") && methodName.length() > 3) {
                    String name = propertyName(methodName.substring(3), fields);
                    if (!fields.containsKey(name) && fields.containsKey("is" + methodName.substring(3))) {
                        name = "is" + methodName.substring(3);
                    }
                    Property property = property(properties, name);
                    if (property.setter == null) {
                        property.setter = method;
                    }
                }
            }
            for (Field field : fields.values()) {
                Property property = property(properties, field.getName());
                property.field = field;
                try {
                    field.setAccessible(true);
                } catch (RuntimeException ignored) {
                    // module-protected field: left unset
                }
            }
            for (Property property : new ArrayList<Property>(properties.values())) {
                JSONField annotation = annotation(property);
                if (annotation == null) {
                    continue;
                }
                property.serialize = annotation.serialize();
                property.deserialize = annotation.deserialize();
                for (String alternate : annotation.alternateNames()) {
                    property.alternateNames.add(alternate);
                }
                if (!annotation.name().isEmpty() && !annotation.name().equals(property.name)) {
                    Property renamed = new Property(annotation.name());
                    renamed.getter = property.getter;
                    renamed.setter = property.setter;
                    renamed.field = property.field;
                    renamed.serialize = property.serialize;
                    renamed.deserialize = property.deserialize;
                    renamed.alternateNames.addAll(property.alternateNames);
                    properties.remove(property.name);
                    properties.put(renamed.name, renamed);
                }
            }
            for (Property property : properties.values()) {
                if (property.canRead()) {
                    writable.add(property);
                }
                if (property.canWrite()) {
                    byName.put(property.name, property);
                    byLooseName.put(loose(property.name), property);
                    for (String alternate : property.alternateNames) {
                        byName.put(alternate, property);
                    }
                }
            }
        }

        Property find(String key) {
            Property property = byName.get(key);
            return property != null ? property : byLooseName.get(loose(key));
        }

        Object newInstance() {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException ignored) {
                // no default constructor: Kotlin defaults constructor, then an allocation without one
            } catch (Exception e) {
                throw new JSONException("create instance error, " + clazz.getName(), e);
            }
            Object kotlinDefaults = newKotlinInstanceWithDefaults();
            if (kotlinDefaults != null) {
                return kotlinDefaults;
            }
            try {
                return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(clazz);
            } catch (Exception e) {
                throw new JSONException("create instance error, " + clazz.getName(), e);
            }
        }

        /** Kotlin's synthetic (params..., int mask..., DefaultConstructorMarker) constructor with every default taken. */
        private Object newKotlinInstanceWithDefaults() {
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                int n = types.length;
                if (n < 2 || !"kotlin.jvm.internal.DefaultConstructorMarker".equals(types[n - 1].getName())) {
                    continue;
                }
                for (int real = n - 2; real >= 0; real--) {
                    int masks = (real + 31) / 32;
                    if (real + masks + 1 != n) {
                        continue;
                    }
                    Object[] args = new Object[n];
                    for (int i = 0; i < real; i++) {
                        args[i] = types[i].isPrimitive() ? primitiveDefault(types[i]) : null;
                    }
                    for (int i = real; i < n - 1; i++) {
                        args[i] = -1;
                    }
                    try {
                        constructor.setAccessible(true);
                        return constructor.newInstance(args);
                    } catch (Exception ignored) {
                        // a parameter without default refused null
                    }
                }
            }
            return null;
        }

        private static Property property(Map<String, Property> properties, String name) {
            Property property = properties.get(name);
            if (property == null) {
                property = new Property(name);
                properties.put(name, property);
            }
            return property;
        }

        private static JSONField annotation(Property property) {
            AccessibleObject[] members = {property.field, property.getter, property.setter};
            for (AccessibleObject member : members) {
                if (member != null && member.getAnnotation(JSONField.class) != null) {
                    return member.getAnnotation(JSONField.class);
                }
            }
            return null;
        }

        /** fastjson lower-cases the first letter; a field spelled otherwise (e.g. "URL") keeps its own name. */
        private static String propertyName(String suffix, Map<String, Field> fields) {
            String lower = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
            if (fields.containsKey(lower)) {
                return lower;
            }
            if (fields.containsKey(suffix)) {
                return suffix;
            }
            return lower;
        }

        private static String loose(String name) {
            return name.replace("_", "").replace("-", "").toLowerCase(Locale.US);
        }
    }
}
