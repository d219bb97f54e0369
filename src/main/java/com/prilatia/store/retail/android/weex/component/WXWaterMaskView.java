/*
 * Exposes the native WaterMaskView to Weex pages as a component. The constructor only forwards the
 * instance, parent and component data to WXComponent. initComponentHostView supplies a new
 * WaterMaskView as the host view, and no properties or events are handled here.
 */
package com.prilatia.store.retail.android.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.prilatia.store.retail.android.cun.uikit.WaterMaskView;

/**
 * Weex component "wastermaskview": a page places it where the account watermark should cover the
 * content; the native WaterMaskView draws it.
 */
public class WXWaterMaskView extends WXComponent<WaterMaskView> {

    public WXWaterMaskView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WaterMaskView initComponentHostView(@NonNull Context context) {
        // Built with the context that Weex passes in. Each component gets its own view.
        return new WaterMaskView(context);
    }
}
