// Stand-in for AliWeex's festival style adapter interface (not served).
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public interface IFestivalModuleAdapter {
    void setFestivalStyle(Context context, String style, JSCallback updateCallback, JSCallback errorCallback);

    Map<String, String> queryFestivalStyle();
}
