package com.prilatia.store.retail.android.cun.foundation.cunweex;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunAccountAdapter;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunShareAdapter;

import java.util.Map;

/**
 * WeexService
 */
public interface CunWeexService {
    /**
     * show popup dialog
     * @param url
     * @param param
     */
    void showWeexPopupDialog(String url, String param);

    /**
     * registerModule
     * @param moduleKey 模块名
     * @param clz 模块指定
     * @return true if register successfully, otherwise return false
     */
    boolean registerModule(String moduleKey, Class<? extends WXModule> clz);

    /**
     * registerComponent
     * @param componetKey 组件key
     * @param cls 组件指定
     * @return return true if register successfully, otherwise return false
     */
    boolean registerComponent(String componetKey, Class<? extends WXComponent> cls);

    /**
     * getFragment
     * @param ctx context
     * @param url fragment url
     * @return a fragment instance
     */
    Fragment loadWeexFragment(Context ctx, String url);

    /**
     * 设置调js回调
     * @param instanceId
     * @param name
     * @param param
     */
    void callback(String instanceId,String name,Map<String, Object> param);

    /**
     * 重设置weex
     * @param hasNetwork
     */
    void restartBridge(boolean hasNetwork);

    /**
     * 重新刷新
     * @param context
     * @param hasNetwork
     */
    void reload(Context context,boolean hasNetwork);

    /**
     * 在业务层注册模块服务
     * @param serviceName
     * @param moduleName
     */
    void registerService(String serviceName, String moduleName, Map<String, String> map);

    /**
     * 在业务层解注册模块服务
     * @param serviceName
     */
    void unRegisterService(String serviceName);

    /**
     * 注册分享能力
     * @param adapterRunner
     */
    void registerShareAdapter(Class<? extends ICunShareAdapter> adapterRunner);

    /**
     * 注册登录能力
     * @param adapterRunner
     */
    void registerAccountAdapter(Class<? extends ICunAccountAdapter> adapterRunner);

}
