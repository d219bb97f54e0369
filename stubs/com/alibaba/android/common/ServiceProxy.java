// Stand-in for the common-service proxy interface of com.alibaba.android.common (not served): services by key and the application context.
package com.alibaba.android.common;

import android.content.Context;

public interface ServiceProxy {
    Object getService(String key);

    Context getApplicationContext();

    void setApplicationContext(Context context);

    ServiceProxy getParent();
}
