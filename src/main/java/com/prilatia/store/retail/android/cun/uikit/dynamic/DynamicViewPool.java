/*
 * Recycles item views of old-style dynamic components. releaseAllChildren empties a section and
 * files its children by concrete class. obtain asks ComponentEngine for the handler of a type,
 * then pops a pooled view of the handler's view class or creates one. Handlers of type "weex"
 * instead get one view per position, held until clearWeexPools. The maps have no locking and are
 * meant for the main thread.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.HashMap;

@MainThread
public class DynamicViewPool {
	public static final String WEEX_CLASS_NAME = "com.taobao.cun.bundle.foundation.cunweex.view.CunWeexViewHolder";

	public static DynamicViewPool instance = new DynamicViewPool();

	public HashMap<Class<? extends View>, ArrayList<View>> pools;
	public HashMap<Integer, View> weexPools;

	public static DynamicViewPool getInstance() {
		return instance;
	}

	public DynamicViewPool() {
		pools = new HashMap<>();
		weexPools = new HashMap<>();
	}

	/**
	 * 释放所有子View
	 *
	 * @param section
	 */
	public void releaseAllChildren(View section) {
		if (!(section instanceof ViewGroup)) {
			return;
		}

		ViewGroup componentView = (ViewGroup) section;
		int childCount = componentView.getChildCount();
		for (int index = 0; index < childCount; index++) {//子view缓存
			final View view = componentView.getChildAt(index);
			// Weex视图不放入复用池
			if (! WEEX_CLASS_NAME.equals(view.getClass().getName())) {
				view.setOnClickListener(null);
				put(view);
			}
		}
		//清空removeAllViews
		componentView.removeAllViewsInLayout();
	}


	public View obtain(int pos, Context context, String type) {
		ComponentEngine.IDynamicItemHandler handler = ComponentEngine.getItemHandler(type);
		if (handler != null) {
			if ("weex".equals(handler.getType())) {
				return fetchFromWeex(pos, context, handler);
			} else {
				return fetch(context, handler);
			}
		}
		return null;
	}

	public final void put(View view) {
		ArrayList<View> views = pools.get(view.getClass());
		if (views == null) {
			views = new ArrayList<>();
			pools.put(view.getClass(), views);
		}
		// Stops the same view from being pooled twice, which would hand it to two slots at once.
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	public final View fetchFromWeex(int pos, Context context, ComponentEngine.IDynamicItemHandler handler) {
		// A position keeps returning the same view, whichever handler asks.
		if (weexPools.containsKey(pos)) {
			return weexPools.get(pos);
		}
		View view = handler.createView(context);
		weexPools.put(pos, view);
		return view;
	}

	public final View fetch(Context context, ComponentEngine.IDynamicItemHandler handler) {
		ArrayList<View> views = pools.get(handler.getViewType());
		if (views == null) {
			views = new ArrayList<>();
			pools.put(handler.getViewType(), views);
		}
		if (views.isEmpty()) {
			return handler.createView(context);
		}
		// Takes the most recently pooled view, in the state it had when released.
		return views.remove(views.size() - 1);
	}

	public void clearWeexPools() {
		weexPools.clear();
	}
}
