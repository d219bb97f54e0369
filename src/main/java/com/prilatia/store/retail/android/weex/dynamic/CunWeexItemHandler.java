/*
 * Lets the dynamic component engine render "weex" items in CunWeexViewHolder views. createView
 * builds the holder. decorate passes the holder's list position and the item's style height as
 * OptionData, then starts loading the item's targetUrl.
 */
package com.prilatia.store.retail.android.weex.dynamic;

import android.content.Context;

import com.ali.user.mobile.utils.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicItemData;
import com.prilatia.store.retail.android.weex.bean.OptionData;
import com.prilatia.store.retail.android.weex.view.CunWeexViewHolder;

public class CunWeexItemHandler implements ComponentEngine.IDynamicItemHandler<CunWeexViewHolder> {

    @Override
    public Class<CunWeexViewHolder> getViewType() {
        return CunWeexViewHolder.class;
    }

    @Override
    public void decorate(CunWeexViewHolder view, DynamicItemData itemData,
                         String componentKey, int index, String version) {

        // The position tag is used only when it is an Integer; row and sectionHeight are stored as
        // strings, so position 3 becomes "3".
        if (view.getTag(R.id.dynamic_component_view_position) != null
                && view.getTag(R.id.dynamic_component_view_position) instanceof Integer) {
            OptionData optionData = new OptionData();
            optionData.row = view.getTag(R.id.dynamic_component_view_position) + "";
            optionData.sectionHeight = itemData.style.height() + "";
            view.setOptionData(optionData);
        }

        JSONObject content = itemData.content;
        if (content != null
                && !StringUtil.isBlank(content.getString("targetUrl"))) {
            view.loadByUrl(itemData.content.getString("targetUrl"));
            // Removing targetUrl from the item's content makes later decorate calls on the same
            // data skip the load, since the key is then blank.
            itemData.content.remove("targetUrl");
        }
    }

    @Override
    public CunWeexViewHolder createView(Context context) {
        return new CunWeexViewHolder(context);
    }

    @Override
    public String getType() {
        // The fixed type string this handler reports to ComponentEngine.
        return "weex";
    }
}
