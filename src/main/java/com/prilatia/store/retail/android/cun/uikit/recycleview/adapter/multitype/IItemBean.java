/*
 * Contract for a list item: it supplies its view type and the provider class that binds it.
 */
package com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.multitype;

import androidx.annotation.NonNull;

public interface IItemBean {
    int getItemViewType();

    /**
     * 用于显示IItemBean数据的IViewProvider所对应的class
     */
    @NonNull
    Class<? extends IViewProvider> getChildViewProviderClass();
}
