/*
 * Implements the Weex page-info adapter, with setTitle and setIcon both ignoring their context and
 * value.
 */
package com.prilatia.store.retail.android.weex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IPageInfoModuleAdapter;

public class CunPackageInfoAdapter implements IPageInfoModuleAdapter {

	@Override
	public void setTitle(Context context, String title) {

	}

	@Override
	public void setIcon(Context context, String icon) {

	}
}
