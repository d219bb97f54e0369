/*
 * Placeholder holder that inflates a fixed empty layout and ignores binding and unbinding, so it
 * can stand in wherever no real component is bound.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.framework;

import android.view.ViewGroup;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;

/**
 * 空的Holder实现，不绑定任何数据
 */
public class EmptyDynamicViewHolder extends BaseViewHolder {

    public EmptyDynamicViewHolder(final ViewGroup parent) {
        super(parent, R.layout.cun_view_empty_holder);
    }

    @Override
    public void bindData(final int position, final ComponentDataWrapper data, final IComponentFeature feature) {

    }

    @Override
    public void unbindData() {

    }
}
