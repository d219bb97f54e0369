/*
 * Static helpers for JSON parsing and for carrying a JSON context string stored under
 * "__contextKey" from the current Activity's intent into outgoing extras. Both
 * mergeContextParameter overloads funnel into the Bundle version, which relies on parseJsonObj
 * never returning null, so missing or malformed JSON simply contributes no keys.
 */
package com.prilatia.store.retail.android.cun.uikit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.Set;

public final class CommonUtils {

    /**
     * Throws so any attempt to instantiate fails; every member is static.
     */
    public CommonUtils() {
        throw new IllegalStateException("shouldn't init instance");
    }

    @NonNull
    public static JSONObject parseJsonObj(@Nullable String jsonStr) {
        JSONObject matchJson = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                matchJson = JSON.parseObject(jsonStr);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        if (matchJson == null) {
            matchJson = new JSONObject();
        }
        return matchJson;
    }

    public static void mergeContextParameter(@NonNull Intent intent, @Nullable Context context) {
        // The extras are edited in a separate Bundle and then copied back with putExtras, so an
        // intent with no extras gains a fresh Bundle.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        mergeContextParameter(extras, context);
        intent.putExtras(extras);
    }

    public static void mergeContextParameter(@NonNull Bundle bundle, @Nullable Context context) {
        // A non-Activity or null context falls back to the framework's current Activity; if
        // neither yields an Activity with an intent, the bundle is left untouched.
        Activity curActivity;
        if (context != null && context instanceof Activity) {
            curActivity = (Activity) context;
        } else {
            curActivity = AppContext.getCurrentActivity();
        }
        if (curActivity != null && curActivity.getIntent() != null) {
            JSONObject match = parseJsonObj(curActivity.getIntent().getStringExtra("__contextKey"));
            JSONObject bundleContextJson = parseJsonObj(bundle.getString("__contextKey"));
            Set<String> selfKeys = match.keySet();
            Set<String> extraKeys = bundleContextJson.keySet();
            // Only keys the bundle lacks are copied, so the bundle's own values win, e.g. activity
            // {"a":1,"b":2} plus bundle {"b":3} gives {"b":3,"a":1}.
            for (String key : selfKeys) {
                if (!extraKeys.contains(key)) {
                    bundleContextJson.put(key, match.get(key));
                }
            }
            // Skipping an empty result keeps bundles free of an empty "__contextKey" entry when
            // neither side had context.
            if (bundleContextJson.size() > 0) {
                bundle.putString("__contextKey", bundleContextJson.toJSONString());
            }
        }
    }
}
