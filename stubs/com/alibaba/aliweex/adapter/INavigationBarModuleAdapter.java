// Stand-in for AliWeex's navigation bar adapter (not served): the host's toolbar operations a page can ask for.
package com.alibaba.aliweex.adapter;

import android.view.Menu;

import com.alibaba.aliweex.WXError;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {

    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract WXError show(WXSDKInstance instance, JSONObject param);

    public abstract WXError hide(WXSDKInstance instance, JSONObject param);

    public abstract WXError setTitle(WXSDKInstance instance, JSONObject param);

    public abstract WXError setLeftItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener);

    public abstract WXError setRightItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener);

    public abstract WXError setMoreItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener);

    public abstract WXError setStyle(WXSDKInstance instance, JSONObject param);

    public abstract WXError setBadgeStyle(WXSDKInstance instance, JSONObject param);

    public abstract WXError setTransparent(WXSDKInstance instance, JSONObject param);

    public abstract boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu);

    public abstract WXError hasMenu(WXSDKInstance instance, JSONObject param);

    public abstract WXError getHeight(WXSDKInstance instance);

    public abstract WXError getStatusBarHeight(WXSDKInstance instance);
}
