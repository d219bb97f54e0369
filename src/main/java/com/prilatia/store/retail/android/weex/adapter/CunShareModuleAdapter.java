/*
 * Handles Weex share requests by creating a share adapter by reflection from the class the adapter
 * manager registers, then passing it the context and the JSON-parsed parameter string. Success,
 * error and cancel all invoke the one JS callback with the adapter's result object. With no
 * adapter, a null parse result or an exception, the callback is never called.
 */
package com.prilatia.store.retail.android.weex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunShareAdapter;
import com.prilatia.store.retail.android.weex.manager.CunAdapterManager;
import com.prilatia.store.retail.android.weex.util.CunWeexReflectHelper;
import com.prilatia.store.retail.framework.service.Logger;

public class CunShareModuleAdapter implements IShareModuleAdapter{
	@Override
	public void doShare(Context context, String param, final JSCallback callback){
		// A new adapter instance is created on every call; nothing is cached between shares.
		Object obj = CunWeexReflectHelper.newInstance(CunAdapterManager.getAdapterHelper()
				.getShareAdapter());
		if (obj == null) {
			Logger.e("YPWeex","CunShare","no share adapter register");
			return;
		}
		ICunShareAdapter cunShareAdapter= (ICunShareAdapter) obj;

		try {
			final JSONObject json = JSON.parseObject(param);
			if (json != null) {
				cunShareAdapter.doShare(context, json,
						new ICunShareAdapter.ICunShareCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						if (callback != null) {
							callback.invoke(result);
						}
					}

					@Override
					public void onError(JSONObject result) {
						if (callback != null) {
							callback.invoke(result);
						}
					}

					@Override
					public void onCancel(JSONObject result) {
						if (callback != null) {
							callback.invoke(result);
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.e("YPWeex","doShare",e);
		}
	}
}
