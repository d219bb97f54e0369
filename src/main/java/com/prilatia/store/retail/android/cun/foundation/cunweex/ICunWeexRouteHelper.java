package com.prilatia.store.retail.android.cun.foundation.cunweex;

import com.taobao.weex.WXSDKInstance;

/**
 * 路由帮助类接口
 */
public interface ICunWeexRouteHelper {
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
