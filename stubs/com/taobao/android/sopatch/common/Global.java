// Stand-in for the so-patch SDK's global context holder (not served).
package com.taobao.android.sopatch.common;

import android.content.Context;

public final class Global {
    private static final Global INSTANCE = new Global();

    private volatile Context context;

    public static Global instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context context() {
        return context;
    }

    private Global() {
    }
}
