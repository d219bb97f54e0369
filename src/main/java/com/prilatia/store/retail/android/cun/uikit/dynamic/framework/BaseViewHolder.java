/*
 * Base holder for dynamic components. It wraps one item view for a RecyclerView and returns that
 * same view as the component root, leaving bindData and unbindData to subclasses.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 基础的组件ViewHolder
 *
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements IComponentHolder<T> {

    public BaseViewHolder(final View view) {
        super(view);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layout) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the view.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public View getRootView() {
        return itemView;
    }

}
