package com.prilatia.store.retail.android.cun.foundation.cunweex;

import com.taobao.weex.WXSDKInstance;

/**
 * 路由管理接口.
 * 存储当前正在运行的weex页面.
 * 1.weex页面注册上来.
 * 2.weex页面退出.
 * 3.获取对应的weex页面.
 */
public interface ICunWeexRouteManager {
    /**
     * 注册对应的weexinstance
     *
     * @param url
     * @param weexSDKInstance
     * @return
     */
    boolean registerweexinstance(String url, WXSDKInstance weexSDKInstance);

    /**
     * @param url
     * @return
     */
    boolean unregisterweexinstance(String url);

    /**
     * 获取对应的weexinstance
     *
     * @param url
     * @return
     */
    WXSDKInstance getweexinstance(String url);
}
