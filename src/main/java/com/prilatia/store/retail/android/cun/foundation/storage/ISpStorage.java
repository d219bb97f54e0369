/*
 * Typed SharedPreferences access in which each saveX pairs with a getX on the same key. The
 * string, int and boolean getters take a fallback value, while the list and object getters take
 * none. Removal goes by single key, by module, or for every preference file.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.List;

/**
 * SharedPreferences 存储，可按用户隔离、可加密 key 和 value。
 * The save methods return the editor that was already applied, or null when nothing was written.
 */
public interface ISpStorage {

    SharedPreferences.Editor saveString(String key, String value);

    String getString(String key, String defaultValue);

    SharedPreferences.Editor saveInt(String key, int value);

    int getInt(String key, int defaultValue);

    SharedPreferences.Editor saveBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    SharedPreferences.Editor saveStringArray(String cacheKey, List<String> list);

    List<String> getStringArray(String key);

    SharedPreferences.Editor saveObject(String key, Serializable serializable);

    /**
     * Returns Serializable, so callers cast the result to the type they saved.
     */
    Serializable getObject(String key);

    void removeByKey(String key);

    /**
     * 清除本模块的数据
     */
    boolean cleanModule();

    /**
     * 清除所有 SharedPreferences 文件
     */
    boolean cleanAll();
}
