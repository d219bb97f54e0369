/*
 * Factory contract that creates a component's view holder from a context and a parent ViewGroup.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;

public interface IComponentHolderProvider {
    BaseViewHolder getViewHolder(Context context, ViewGroup viewGroup);
}
