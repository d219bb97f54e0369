/*
 * Reuses native views for new-style dynamic components, keyed by template URL.
 * registerNativeDynamicView maps a URL to a holder class. obtainView returns a cached view for
 * that URL, or builds one through a new holder, binds the data and stores the holder on the view
 * under R.id.dynamic_component_native_view. releaseAllChildren puts a section's children back into
 * the cache, keyed by each child's plain String tag, and empties the section. The cache holds at
 * most one view per key, and the single instance is created on the first getInstance call.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.utils.StringUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.view.IDynamicNativeViewHolder;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;

public class DynamicNativeViewPool {
	public static final String TAG = "DynamicNativeViewPool";
	public static DynamicNativeViewPool instance;

	public static DynamicNativeViewPool getInstance(){
		if (instance == null){
			instance = new DynamicNativeViewPool();
		}
		return instance;
	}

	public DynamicNativeViewPool(){
		nativeDynamicViewCache = new HashMap<>();
		nativeDynamicViews = new HashMap<>();
	}

	/**
	 * 以模板url为索引的Native view holder类
	 **/
	public HashMap<String, Class<? extends IDynamicNativeViewHolder>> nativeDynamicViews;

	/**
	 * Detached views keyed by tag string; a view stored under an existing key replaces the earlier
	 * one.
	 */
	public HashMap<String, View> nativeDynamicViewCache;

	/**
	 * 注册Native view
	 * @param type
	 * @param dynamicItemView
	 */
	public void registerNativeDynamicView(String type, Class<? extends IDynamicNativeViewHolder> dynamicItemView){
		nativeDynamicViews.put(type, dynamicItemView);
	}

	/**
	 * 移除Native view
	 * @param type
	 */
	public void removeNativeDynamicView(String type){
		nativeDynamicViews.remove(type);
	}

	/**
	 * 释放所有子View
	 * @param nativeView
	 */
	public void releaseAllChildren(View nativeView){
		// Only a container has children to release.
		if(!(nativeView instanceof ViewGroup)){
			return;
		}

		ViewGroup componentView = (ViewGroup)nativeView;
		int childCount = componentView.getChildCount();
		for (int index = 0; index < childCount; index ++) {//子view缓存
			final View childView = componentView.getChildAt(index);
			// The click listener is cleared on every child, whether it is cached or not.
			childView.setOnClickListener(null);

			// Only a child whose plain tag is a String is cached. obtainView sets only the keyed
			// tag, so the plain tag must hold the template URL for the view to come back out of
			// the cache.
			if (childView.getTag() != null && childView.getTag() instanceof String) {
				String type = (String) childView.getTag();
				nativeDynamicViewCache.put(type, childView);
				Logger.d("DynamicNativeView", "添加View缓存");
			}

		}
		//清空removeAllViews
		componentView.removeAllViewsInLayout();
	}

	/**
	 * 根据模板url获取对应的View
	 * @param context
	 * @param dynamicComponentData
	 * @return
	 */
	public View obtainView(Context context, NewDynamicComponentData dynamicComponentData){
		// Returns null for a null data object, a null template or a blank URL, and also for a URL
		// that has neither a cached view nor a registered holder class.
		if (dynamicComponentData == null || dynamicComponentData.template == null || StringUtil.isBlank(dynamicComponentData.template.url)){
			return null;
		}
		//从缓存中取出
		if (nativeDynamicViewCache.get(dynamicComponentData.template.url) != null){
			View nativeView = nativeDynamicViewCache.get(dynamicComponentData.template.url);
			Logger.d("DynamicNativeView", "从View缓存池获取");
			// The entry leaves the cache whether or not the view still has a parent, so it is
			// handed out only once.
			nativeDynamicViewCache.remove(dynamicComponentData.template.url);
			// A cached view may still sit in its old parent, and a view can have only one parent,
			// so it is detached before it is returned.
			if (nativeView.getParent() != null && nativeView.getParent() instanceof ViewGroup){
				((ViewGroup) nativeView.getParent()).removeView(nativeView);
			}
			//未装饰过时重新绑定数据
			if (!dynamicComponentData.hasDecorate && nativeView.getTag(R.id.dynamic_component_native_view) != null
					&& nativeView.getTag(R.id.dynamic_component_native_view) instanceof IDynamicNativeViewHolder){
				((IDynamicNativeViewHolder)nativeView.getTag(R.id.dynamic_component_native_view)).onBindData(nativeView,context,dynamicComponentData);
				Logger.d("DynamicNativeView", "刷新 dynamicNative 数据onBindData");
			}

			// Data that is already decorated is returned without rebinding, so the view keeps what
			// it showed when it was cached.
			return nativeView;
		}else {
			Class dynamicHandler = nativeDynamicViews.get(dynamicComponentData.template.url);
			if (dynamicHandler != null) {
				try {
					// Each new view gets its own holder, kept as the view's keyed tag so later
					// cache hits can rebind through it. Any exception here is logged and the
					// method falls through to null.
					IDynamicNativeViewHolder nativeViewHolder = (IDynamicNativeViewHolder) dynamicHandler.newInstance();
					View dynamicView = nativeViewHolder.onCreateView(context);
					nativeViewHolder.onBindData(dynamicView,context,dynamicComponentData);
					dynamicView.setTag(R.id.dynamic_component_native_view, nativeViewHolder);
					Logger.d("DynamicNativeView", "创建新的View");
					return dynamicView;
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(TAG, e.getMessage());
				}

			}
		}
		return null;
	}



}
