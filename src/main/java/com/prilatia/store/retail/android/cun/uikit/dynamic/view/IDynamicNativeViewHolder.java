package com.prilatia.store.retail.android.cun.uikit.dynamic.view;

import android.content.Context;
import android.view.View;

import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;

/**
 * @param <T> 待实现的View 如：TextView
 */
public interface IDynamicNativeViewHolder<T extends View> {
    /**
     * 创建 View
     *
     * @param context 上下文
     * @return 返回View实体 如：TextView
     */
    T onCreateView(Context context);

    /**
     * 绑定并设置数据
     *
     * @param viewInstance View 实例
     * @param context      上下文
     * @param data         组件所需Data
     */
    void onBindData(T viewInstance, Context context, final NewDynamicComponentData data);
}
