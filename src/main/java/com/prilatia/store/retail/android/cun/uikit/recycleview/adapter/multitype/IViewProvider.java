/*
 * Binds one item into its holder; the adapter creates a single instance per view type by
 * reflection and reuses it across items.
 */
package com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.multitype;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;

/**
 * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
 */
public interface IViewProvider {

    void bindViewHolder(@NonNull BaseMultiTypeRecycleViewAdapter adapter, @NonNull RecyclerView.ViewHolder holder,
            @NonNull IItemBean itemBean, int position);
}
