// Stand-in for mtop's ReflectUtil (not served): turns data maps and data objects into the request's JSON data string.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class ReflectUtil {

    /** Fields of a data object that describe the call instead of being sent as data. */
    static final String[] PROTOCOL_FIELDS = {"API_NAME", "VERSION", "NEED_ECODE", "NEED_SESSION", "ORIGINALJSON"};

    private ReflectUtil() {
    }

    /** {"a":"1","b":"{\"c\":2}"} for a map of string values; null or empty maps give "{}". */
    public static String convertMapToDataStr(Map<String, String> map) {
        JSONObject data = new JSONObject(true);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return data.toJSONString();
    }

    /** The older spelling some callers use. */
    public static String converMapToDataStr(Map<String, String> map) {
        return convertMapToDataStr(map);
    }

    /** Every instance field except the protocol ones, as strings: text as is, anything else as JSON. */
    public static Map<String, String> getDataParams(Object dataObject) {
        Map<String, String> params = new HashMap<String, String>();
        if (dataObject == null) {
            return params;
        }
        for (Class<?> c = dataObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || isProtocolField(field.getName()) || params.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(dataObject);
                    if (value != null) {
                        params.put(field.getName(), value instanceof String ? (String) value : JSON.toJSONString(value));
                    }
                } catch (Exception ignored) {
                    // unreadable field: not sent
                }
            }
        }
        return params;
    }

    /** The value of a protocol field (API_NAME, VERSION...) of a data object, public or not. */
    public static Object getProtocolValue(Object dataObject, String name) {
        for (Class<?> c = dataObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(dataObject);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    private static boolean isProtocolField(String name) {
        for (String protocolField : PROTOCOL_FIELDS) {
            if (protocolField.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
