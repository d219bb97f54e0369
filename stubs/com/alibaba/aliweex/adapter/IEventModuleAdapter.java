// Stand-in for AliWeex's event (open URL) adapter interface (not served).
package com.alibaba.aliweex.adapter;

import android.content.Context;

public interface IEventModuleAdapter {
    void openURL(Context context, String url);
}
