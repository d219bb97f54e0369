/*
 * Builds a row holder from the inflater, parent and view type that the adapter's
 * onCreateViewHolder passes straight through.
 */
package com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface IViewHolderCreator {
    @NonNull
    RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType)
            throws IllegalArgumentException;
}
