/*
 * Supplies the Weex festival-style adapter: setting a style does nothing and calls neither
 * callback, and querying styles always returns null.
 */
package com.prilatia.store.retail.android.weex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class CunFestivalModuleAdapter implements IFestivalModuleAdapter {
	@Override
	public void setFestivalStyle(Context context, String style, JSCallback updateCallback, JSCallback errorCallback) {

	}

	@Override
	public Map<String, String> queryFestivalStyle() {
		return null;
	}
}
