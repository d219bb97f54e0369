/*
 * Recycles item views of new-style dynamic components in the same way as DynamicViewPool. It
 * resolves handlers registered with putNewItemHandler and logs whether each view was reused or
 * created. Children released from a section are filed by concrete class. obtain pops the latest
 * view of the handler's view class or creates one, and "weex" handlers get one view per position
 * until clearWeexPools. It keeps its own maps, so views never move between the two pools, and it
 * is meant for the main thread, with no locking.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.prilatia.store.retail.framework.service.Logger;

import java.util.ArrayList;
import java.util.HashMap;

@MainThread
public class NewDynamicViewPool {
	public static final String WEEX_CLASS_NAME = "com.taobao.cun.bundle.foundation.cunweex.view.CunWeexViewHolder";

	public static NewDynamicViewPool instance = new NewDynamicViewPool();

	public HashMap<Class<? extends View>, ArrayList<View>> pools;
	public HashMap<Integer, View> weexPools;

	public static NewDynamicViewPool getInstance() {
		return instance;
	}

	public NewDynamicViewPool() {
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
			if (!WEEX_CLASS_NAME.equals(view.getClass().getName())) {
				view.setOnClickListener(null);
				put(view);
			}
		}
		//清空removeAllViews
		componentView.removeAllViewsInLayout();
	}


	public View obtain(int pos, Context context, String type) {
		// Returns null for a type with no registered new-style handler.
		ComponentEngine.INewDynamicItemHandler handler = ComponentEngine.getNewItemHandler(type);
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
		// A view that is already pooled is not added again.
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	public final View fetchFromWeex(int pos, Context context, ComponentEngine.INewDynamicItemHandler handler) {
		// A position keeps its view until clearWeexPools, whichever handler asks.
		if (weexPools.containsKey(pos)) {
			View hit = weexPools.get(pos);
			Logger.d("NewDynamicComponentProvider", "bindData loadCacheWeexView");
			return hit;
		}
		View view = handler.createView(context);
		Logger.d("NewDynamicComponentProvider", "bindData createWeexView");
		weexPools.put(pos, view);
		return view;
	}

	public final View fetch(Context context, ComponentEngine.INewDynamicItemHandler handler) {
		// Views are filed under their runtime class, so reuse needs getViewType() to return that
		// exact class; otherwise every call creates a new view.
		ArrayList<View> views = pools.get(handler.getViewType());
		if (views == null) {
			views = new ArrayList<>();
			pools.put(handler.getViewType(), views);
		}
		if (views.isEmpty()) {
			Logger.d("NewDynamicComponentProvider", "bindData createItemView");
			return handler.createView(context);
		}
		Logger.d("NewDynamicComponentProvider", "bindData loadCacheView");
		return views.remove(views.size() - 1);
	}

	public void clearWeexPools() {
		weexPools.clear();
	}
}
