package com.prilatia.store.retail.android.cun.uikit.dynamic.framework;

/**
 * 动态组件接口特性
 *
 */
public interface IComponentFeature {

    /**
     * 获取滚动状态
     */
    int getScrollStatus();
}
