package com.prilatia.store.retail.android.cun.uikit.dynamic.framework;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;

/**
 * 动态组件数据解析，将组件字符串解析为动态组件约定的数据对象<br/>
 * {@link ComponentDataWrapper}
 *
 */
public interface IComponentDataParser<T> {

    /**
     * 数据类型
     */
    @NonNull
    String getType();

    /**
     * 解析数据
     */
    ComponentDataWrapper<T> parse(String data, String success);
}
