/*
 * Turns JSON response text into a JSONObject and pulls link strings out of it, either one under
 * the result key or one per requested key for a group of files. Each parser goes through
 * parseJObj, so empty or malformed text yields null rather than an exception.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于将 JSON String 转换为 JSONObject 或者直接解析出所需字段
 */
public final class CunJsonParserUtils {

    public CunJsonParserUtils() { throw new IllegalArgumentException("shouldn't init instance!"); }

    @Nullable
    public static JSONObject parseJObj(@Nullable String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            // Any parse failure is logged and swallowed, so the method returns null.
            jsonObject = JSON.parseObject(jsonText);
        } catch (Exception e) {
            Logger.log(e);
        }

        return jsonObject;
    }


    @Nullable
    public static String parseGenerateOssFileLink(@Nullable String jsonString) {
        final JSONObject jobj = parseJObj(jsonString);
        if (jobj != null && jobj.size() > 0) {
            return jobj.getString("result");
        }

        return null;
    }

    @Nullable
    public static List<Pair<String, String>> parseGenerateGroupOssFileLink(@NonNull final List<String> keyArray, @Nullable String jsonString) {
        final JSONObject jobj = parseJObj(jsonString);
        // Null or an empty object gives null, not an empty list. A non-empty object gives a list
        // of only the keys whose value is non-empty, in keyArray order; e.g. keys [a, b] with
        // {"a":"u1","b":""} give [(a, u1)].
        if (jobj != null && jobj.size() > 0) {

            final List<Pair<String, String>> result = new ArrayList<>();

            for (String key: keyArray) {
                String resultTemp = jobj.getString(key);

                if (!TextUtils.isEmpty(resultTemp)) {
                    result.add(new Pair<>(key, resultTemp));
                }
            }

            return result;
        }

        return null;
    }

}
