/*
 * Follows the same flow as DynamicComponentParser, but for NewDynamicComponentData under its own
 * type key. fastjson parses the string, and the result is wrapped only when it has a template.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.parser;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentDataParser;
import com.prilatia.store.retail.framework.service.Logger;

public class NewDynamicComponentParser implements IComponentDataParser<NewDynamicComponentData> {
    private static final String TAG = "NewDynamicComponentParser";
    private static final String TYPE = "12";

    @Override
    @NonNull
    public String getType() {
        return TYPE;
    }

    @Override
    public ComponentDataWrapper<NewDynamicComponentData> parse(String json, String extra) {
        if (json == null) {
            return null;
        }
        try {
            NewDynamicComponentData newDynamicComponentData = (NewDynamicComponentData) JSON.parseObject(json, NewDynamicComponentData.class);
            // A template is required because the holder picks its pooled view and its item handler
            // from template.type.
            if (newDynamicComponentData == null || newDynamicComponentData.template == null) {
                return null;
            }
            return new ComponentDataWrapper<>(newDynamicComponentData, getType());
        } catch (Exception e) {
            // Unlike DynamicComponentParser, a parse failure is logged with the exception message
            // before null is returned.
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }
}
