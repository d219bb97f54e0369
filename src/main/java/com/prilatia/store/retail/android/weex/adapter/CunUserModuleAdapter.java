/*
 * Bridges Weex user-info, login and logout requests to an account adapter created by reflection
 * from the class the adapter manager registers. Each method first calls ensureAccountAdapter,
 * then, if an adapter exists, forwards the context and passes each result the adapter reports
 * straight to the JS callback. Without an adapter the callback is never called.
 */
package com.prilatia.store.retail.android.weex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.weex.bridge.JSCallback;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunAccountAdapter;
import com.prilatia.store.retail.android.weex.manager.CunAdapterManager;
import com.prilatia.store.retail.android.weex.util.CunWeexReflectHelper;

import org.json.JSONObject;

public class CunUserModuleAdapter implements IUserModuleAdapter {


    /**
     * Filled in by ensureAccountAdapter on first use and cached after that.
     */
    public ICunAccountAdapter adapter = null;

    @Override
    public void getUserInfo(Context context, final JSCallback callback) {
        ensureAccountAdapter();
        if (adapter != null) {
            // A null JS callback is tolerated: the adapter still runs and its result is dropped.
            adapter.getUserInfo(context, new ICunAccountAdapter.IAccountCallback() {
                @Override
                public void onResult(JSONObject param) {
                    if(callback!=null){
                        callback.invoke(param);
                    }
                }
            });

        }

    }

    @Override
    public void login(Context context, final JSCallback callback) {
        ensureAccountAdapter();
        if (adapter != null) {
            adapter.login(context, new ICunAccountAdapter.IAccountCallback() {
                @Override
                public void onResult(JSONObject param) {
                    if(callback!=null){
                        callback.invoke(param);
                    }
                }
            });
        }
    }

    @Override
    public void logout(Context context, final JSCallback callback) {
        ensureAccountAdapter();
        if (adapter != null) {
            adapter.logout(context, new ICunAccountAdapter.IAccountCallback() {
                @Override
                public void onResult(JSONObject param) {
                    if(callback!=null){
                        callback.invoke(param);
                    }
                }
            });
        }
    }

    /**
     * Creation runs only while the field is null, so a successful adapter is reused for the life
     * of this object, and a null result means the next call tries again. The reflected object is
     * cast to ICunAccountAdapter, so the registered class must implement that interface or the
     * cast throws ClassCastException.
     */
    public void ensureAccountAdapter() {
        if (adapter!=null) {
            return;
        }
        Class<?> cls = CunAdapterManager.getAdapterHelper()
                .getAccountAdapter();
        if (cls == null) {
            adapter = null;
        }
        Object obj = CunWeexReflectHelper.newInstance(cls);
        if (obj == null) {
            adapter = null;
        }
        adapter = (ICunAccountAdapter) obj;
    }
}
