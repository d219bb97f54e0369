/*
 * Swaps the Weex SDK manager's user-track adapter for a CunWxUserTrackAdapter that forwards every
 * commit to the adapter it replaced. The private field is read and written by reflection, so this
 * depends on the field name. Any failure is logged and leaves the SDK's adapter unchanged.
 */
package com.prilatia.store.retail.android.weex.hook;

import android.content.Context;
import android.util.Log;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

public enum WeexBridgeHook {
    INSTANCE;

    public void hook() {
        try {
            Field declaredField = WXSDKManager.class.getDeclaredField("mIWXUserTrackAdapter");
            declaredField.setAccessible(true);
            // The existing adapter may be null. The wrapper is installed anyway and then drops
            // every commit.
            IWXUserTrackAdapter adapter = (IWXUserTrackAdapter) declaredField.get(WXSDKManager.getInstance());
            declaredField.set(WXSDKManager.getInstance(), new CunWxUserTrackAdapter(adapter));
        } catch (Exception e) {
            Log.e("Weex", "hook WXSDKManager failed, weex lib upgraded?", e);
        }
    }

    /**
     * Passes each commit through unchanged while delegate is non-null, and does nothing otherwise.
     */
    public static class CunWxUserTrackAdapter implements IWXUserTrackAdapter {

        public final IWXUserTrackAdapter delegate;

        public CunWxUserTrackAdapter(IWXUserTrackAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void commit(Context context, String eventId, String type, WXPerformance perf, Map<String, Serializable> params) {
            if (delegate != null) {
                this.delegate.commit(context, eventId, type, perf, params);
            }
        }
    }

}
