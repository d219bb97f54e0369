/*
 * Shows one natively built view per template url inside this layout. renderView empties the layout
 * when the data has no usable template url. It rebinds the existing child when that child's tag
 * already equals the url. Otherwise it hands the current children to DynamicNativeViewPool and
 * adds a newly obtained view tagged with the url.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ali.user.mobile.utils.StringUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicNativeViewPool;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.framework.service.Logger;

public class DynamicNativeView extends RelativeLayout {

    public DynamicNativeView(Context context) {
        super(context);
    }

    public DynamicNativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicNativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicNativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void renderView(NewDynamicComponentData dynamicComponentData){
        Logger.d("DynamicNativeView","renderView");
        // Null data, a null template or a blank url leaves the layout empty, and
        // removeAllViewsInLayout removes the children without itself requesting a layout pass.
        if(dynamicComponentData == null || dynamicComponentData.template == null || StringUtil.isBlank(dynamicComponentData.template.url)){
            removeAllViewsInLayout();
            return;
        }


        // Only the first child is checked, and its plain tag holds the url set in the else branch
        // below, so a match lets the view be kept instead of rebuilt.
        if(getChildCount() != 0 && getChildAt(0) != null && dynamicComponentData.template.url.equals(getChildAt(0).getTag())){
            View itemView = getChildAt(0);
            Logger.d("DynamicNativeView","该View和url一致，不需要重新remove");
            // Rebinding happens only when hasDecorate is false and the child carries an
            // IDynamicNativeViewHolder under the dynamic_component_native_view tag key; otherwise
            // the kept view is left unchanged.
            if (!dynamicComponentData.hasDecorate && itemView.getTag(R.id.dynamic_component_native_view) != null && itemView.getTag(R.id.dynamic_component_native_view) instanceof IDynamicNativeViewHolder) {
                ((IDynamicNativeViewHolder)itemView.getTag(R.id.dynamic_component_native_view)).onBindData(itemView, getContext(), dynamicComponentData);
                Logger.d("DynamicNativeView","刷新 dynamicNative 数据onBindData");
            }
        }else{
            DynamicNativeViewPool.getInstance().releaseAllChildren(this);
            final View itemView = DynamicNativeViewPool.getInstance().obtainView(getContext(), dynamicComponentData);
            // obtainView may return null, and then the layout stays empty after the release above.
            if (itemView != null) {
                itemView.setTag(dynamicComponentData.template.url);
                addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }

    }



}
