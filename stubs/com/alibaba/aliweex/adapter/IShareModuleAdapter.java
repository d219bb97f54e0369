// Stand-in for AliWeex's share adapter interface (not served).
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IShareModuleAdapter {
    void doShare(Context context, String param, JSCallback callback);
}
