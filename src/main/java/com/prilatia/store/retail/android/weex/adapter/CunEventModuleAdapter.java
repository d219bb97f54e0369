/*
 * Forwards each Weex request to open a page URL to the framework router, with the caller's context
 * and URL unchanged.
 */
package com.prilatia.store.retail.android.weex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.prilatia.store.retail.framework.BundlePlatform;

public class CunEventModuleAdapter implements IEventModuleAdapter {
	@Override
	public void openURL(Context context, String pageUrl) {
		BundlePlatform.route(context,pageUrl);
	}
}
