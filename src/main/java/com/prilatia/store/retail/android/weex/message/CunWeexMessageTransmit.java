/*
 * Relays each CunWeexMessage posted on the default EventBus to web content. It is fired as a
 * global event on every live Weex instance, then posted to WindVane JS with its params converted
 * to a string. Each init call registers a new subscriber, so calling it twice delivers every event
 * twice.
 */
package com.prilatia.store.retail.android.weex.message;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import androidx.annotation.Keep;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public class CunWeexMessageTransmit {
    /**
     * In BACKGROUND mode this runs on the posting thread, or on EventBus's background thread when
     * the poster is the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(CunWeexMessage event) {
        WXSDKManager instance = WXSDKManager.getInstance();
        for (WXSDKInstance wxsdkInstance : instance.getWXRenderManager().getAllInstances()) {
            wxsdkInstance.fireGlobalEventCallback(event.getEvent(), event.getParams());
        }
        // A null params value throws here, after the Weex instances have already received the
        // event.
        WVStandardEventCenter.postNotificationToJS(event.getEvent(), event.getParams().toString());
    }

    public static void init() {
        EventBus.getDefault().register(new CunWeexMessageTransmit());
    }
}
