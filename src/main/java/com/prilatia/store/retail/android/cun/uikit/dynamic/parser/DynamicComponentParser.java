/*
 * Turns a JSON string into DynamicComponentData with fastjson and wraps the result with this
 * parser's type key. Any unusable input yields null instead of an exception.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.parser;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentDataParser;

public class DynamicComponentParser implements IComponentDataParser<DynamicComponentData> {
    private static final String TYPE = "9";

    @Override
    @NonNull
    public String getType() {
        return TYPE;
    }

    @Override
    public ComponentDataWrapper<DynamicComponentData> parse(String json, String extra) {
        if (json == null) {
            return null;
        }
        try {
            DynamicComponentData dynamicComponentData = (DynamicComponentData) JSON.parseObject(json, DynamicComponentData.class);
            // Data without a style is rejected because DynamicComponentProvider's
            // decorateContainer reads style fields without null checks.
            if (dynamicComponentData == null || dynamicComponentData.style == null) {
                return null;
            }
            return new ComponentDataWrapper<>(dynamicComponentData, getType());
        } catch (Exception e) {
            return null;
        }
    }
}
