/*
 * Stores app settings as key/value rows in a LitePal table, with every type turned into a string:
 * numbers and booleans through String.valueOf, objects through fastjson. Writers find the first
 * row with the key and update it, or insert a new row. Readers look up the same row and fall back
 * to the caller's default when the row is missing or empty. The typed readers also fall back when
 * the value is unparsable.
 */
package com.prilatia.store.retail.framework.service;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

@Keep
public class YPreference extends LitePalSupport {


    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    private static final String TAG = "YPreference";

    //app 是否走空气灰度环境
    public static final String KEY_ENABLE_AIR_GREY = "enable_air_grey";

    //app当前使用的mtop环境
    public static final String KEY_MTOP_ENV = "mtop_env";


    private String key;
    private String value;

    @Nullable
    public static YPreference fetch(String key) {
        // Returns null when no row has this key.
        return LitePal.where("key = ? ", key).findFirst(YPreference.class);
    }

    public static YPreference fetchIfAbsent(String key, String defaultValue) {
        // A null key is stored as the empty string. A new row is saved with defaultValue only when
        // none exists.
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        YPreference preference = LitePal.where("key = ? ", key).findFirst(YPreference.class);
        if (preference == null) {
            preference = new YPreference(key, defaultValue);
            preference.save();
        }
        return preference;
    }


    public static void putObject(String key, Object o) {
        try {
            String value = JSON.toJSONString(o);
            putString(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public static void putString(String key, String value) {
        // If several rows share a key, only the first one found is updated.
        YPreference preference = LitePal.where("key = ? ", key).findFirst(YPreference.class);
        if (preference == null) {
            preference = new YPreference(key, value);
        } else {
            preference.setValue(value);
        }
        try {
            // saveThrows throws on failure. The error is then shown as a toast in debug builds
            // only, and otherwise dropped.
            preference.saveThrows();
            Logger.d(TAG, "put", key + " : " + value);
        }catch (Throwable t){
            if(AppUtils.isAppDebug()){
                ToastUtils.show( "配置"+key+"保存失败: "+t.getMessage());
            }
        }
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        // Passing "" as the default makes a missing key return null.
        String value = getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value, clazz);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, Boolean.toString(defaultValue));
        // Only "true", ignoring case, parses as true, so a stored "yes" returns false even when
        // defaultValue is true.
        return Boolean.parseBoolean(value);
    }

    public static int getInt(String key, int defaultValue) {
        String value = getString(key, String.valueOf(defaultValue));
        int result = defaultValue;
        try {
            // A stored "abc" fails to parse, so result keeps defaultValue. A missing key parses
            // the default's own string back.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getLong(String key, long defaultValue) {
        String value = getString(key, String.valueOf(defaultValue));
        long result = defaultValue;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(String key, String defaultValue) {
        YPreference preference = LitePal.where("key = ? ", key).findFirst(YPreference.class);
        // An empty stored value counts as missing: stored "" with default "x" returns "x".
        if (preference != null && !TextUtils.isEmpty(preference.value)) {
            defaultValue = preference.value;
        }

        Logger.d(TAG, "get", key + " : " + defaultValue);
        return defaultValue;
    }

    /**
     * LitePal needs a no-argument constructor to build objects from rows.
     */
    public YPreference() {
    }

    public YPreference(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean save() {
        Logger.d(TAG, "save", key + " : " + value);
        return super.save();
    }
}
