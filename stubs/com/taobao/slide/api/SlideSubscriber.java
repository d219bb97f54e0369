// Stand-in for the Slide config SDK's subscriber (not served).
package com.taobao.slide.api;

import android.os.Handler;

import com.taobao.slide.model.ResultDO;

import java.util.Map;

public abstract class SlideSubscriber {
    private final Handler handler;

    public SlideSubscriber(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Results keyed by pod name. */
    public abstract void onNotify(Map<String, ResultDO> results);
}
