/*
 * Contract for a component view: bindData fills it from wrapped data for a list position,
 * unbindData releases it, and getRootView returns the view itself.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.framework;

import android.view.View;

import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;

/**
 * 组件数据处理及渲染
 *
 */
public interface IComponentHolder<T> {

    void bindData(final int position, final ComponentDataWrapper<T> data, final IComponentFeature feature);

    void unbindData();

    View getRootView();

}
