/*
 * Handles TEMPLATE_NATIVE components by creating a DynamicNativeView and letting it render itself
 * from the component data.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.handler;

import android.content.Context;

import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.view.DynamicNativeView;

/**
 * 原生视图处理
 *
 */
public class NativeItemHandler implements ComponentEngine.INewDynamicItemHandler<DynamicNativeView> {

    @Override
    public String getType() {
        return "TEMPLATE_NATIVE";
    }

    @Override
    public void decorate(DynamicNativeView view, NewDynamicComponentData data, String resourceHost) {
        view.renderView(data);
        // The data is marked as decorated only after renderView returns, so the flag stays unset
        // if rendering throws.
        data.hasDecorate = true;
    }

    @Override
    public Class getViewType() {
        return DynamicNativeView.class;
    }

    @Override
    public DynamicNativeView createView(Context context) {
        return new DynamicNativeView(context);
    }
}
