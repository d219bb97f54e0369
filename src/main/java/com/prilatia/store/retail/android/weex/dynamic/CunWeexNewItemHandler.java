/*
 * Renders newer-format dynamic components of type "TEMPLATE_WEEX" in CunWeexViewHolder views.
 * decorate passes the holder's list position and the section height, converted to pixels, as
 * OptionData. It then loads the template URL once and nulls it. A later decorate on the same data
 * logs a missing URL instead of reloading.
 */
package com.prilatia.store.retail.android.weex.dynamic;

import android.content.Context;

import com.ali.user.mobile.utils.StringUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.util.ScreenTool;
import com.prilatia.store.retail.android.weex.bean.OptionData;
import com.prilatia.store.retail.android.weex.view.CunWeexViewHolder;
import com.prilatia.store.retail.framework.service.Logger;

public class CunWeexNewItemHandler implements ComponentEngine.INewDynamicItemHandler<CunWeexViewHolder> {

    @Override
    public Class<CunWeexViewHolder> getViewType() {
        return CunWeexViewHolder.class;
    }

    @Override
    public void decorate(CunWeexViewHolder view,
                         NewDynamicComponentData itemData, String componentKey) {
        if (view.getTag(R.id.dynamic_component_view_position) != null
                && view.getTag(R.id.dynamic_component_view_position) instanceof Integer) {
            OptionData optionData = new OptionData();
            optionData.row = view.getTag(R.id.dynamic_component_view_position) + "";
            // Unlike the older handler, the style height goes through ScreenTool.getPx before
            // being turned into a string.
            optionData.sectionHeight = ScreenTool.getPx(view.getContext(), itemData.styles.height, 0) + "";
            view.setOptionData(optionData);
        }
        if (itemData.template != null
                && !StringUtil.isBlank(itemData.template.url)) {
            view.loadByUrl(itemData.template.url);
            Logger.d("CunWeexNewItemHandler", "loadByUrl");
            // Clearing the URL consumes it, so rebinding the same item does not start a second
            // load.
            itemData.template.url = null;
        } else {
            Logger.d("CunWeexNewItemHandler", "jsBundleUrl==null");
        }
    }

    @Override
    public CunWeexViewHolder createView(Context context) {
        Logger.d("CunWeexNewItemHandler", "createView");
        return new CunWeexViewHolder(context);
    }

    @Override
    public String getType() {
        // The fixed type string this handler reports to ComponentEngine.
        return "TEMPLATE_WEEX";
    }
}
