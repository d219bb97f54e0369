/*
 * Singleton router service that puts the CunWeexService interface over the static WXSDKEngine API,
 * plus a few app-level helpers. Registration of components and modules returns false and logs
 * instead of throwing. Fragment loading, popup dialogs and adapter registration are routed to the
 * Weex page fragment, the popup dialog builder and CunAdapterManager. The class keeps no state of
 * its own; all state lives in those engines and managers.
 */
package com.prilatia.store.retail.android.weex.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.prilatia.store.retail.android.cun.foundation.cunweex.CunWeexService;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunAccountAdapter;
import com.prilatia.store.retail.android.cun.foundation.cunweex.adapter.ICunShareAdapter;
import com.prilatia.store.retail.android.weex.dialog.CunWeexPopupDialog;
import com.prilatia.store.retail.android.weex.manager.CunAdapterManager;
import com.prilatia.store.retail.android.weex.util.CunWeexHelper;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Because this is registered as a singleton, every lookup of CunWeexService gets this same
 * instance.
 */
@RouterService(interfaces = CunWeexService.class, singleton = true)
public class CunWeexServiceImpl implements CunWeexService {
    @Override
    public boolean registerComponent(String componentType, Class<? extends WXComponent> compClazz) {
        // WXException is turned into a logged false result, so callers only see success or
        // failure.
        try {
            return WXSDKEngine.registerComponent(componentType, compClazz);
        } catch (WXException e) {
            Logger.e("YPWeex", "registerComponent failed. " + e.getMessage(), e);
            return false;
        }
    }

    @Override
    public boolean registerModule(String moduleName, Class<? extends WXModule> moduleClazz) {
        try {
            // This catches every Exception, not only WXException, so any registration error
            // becomes a false result.
            return WXSDKEngine.registerModule(moduleName, moduleClazz);
        } catch (Exception e) {
            Logger.e("YPWeex", "registerModule failed. " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Passes the callback id, data and extra values straight to the engine.
     */
    @Override
    public void callback(String callbackId, String data, Map<String, Object> observable) {
        WXSDKEngine.callback(callbackId, data, observable);
    }

    @Override
    public void restartBridge(boolean autoRestart) {
        WXSDKEngine.restartBridge(autoRestart);
    }

    @Override
    public void reload(Context context, boolean force) {
        WXSDKEngine.reload(context, force);
    }

    @Override
    public Fragment loadWeexFragment(Context context, String weexUrl) {
        // The page renders the bundle named by wx_tpl (or the URL itself with wh_weex=true); a
        // URL without either is rendered as given.
        String renderUrl = CunWeexHelper.getRenderUrl(weexUrl);
        // The original URL is passed as the page URL and the resolved bundle URL as the render
        // URL. When no render URL is found, both are the same string.
        return WeexPageFragment.newInstance(context, WeexPageFragment.class, weexUrl, renderUrl == null ? weexUrl : renderUrl);
    }

    @Override
    public void showWeexPopupDialog(String weexUrl, String initData) {
        // The dialog is shown on whatever activity AppContext reports as current at the time of
        // the call.
        new CunWeexPopupDialog.Builder().setWeexUrl(weexUrl).setInitData(initData).build().show(AppContext.getCurrentActivity());
    }

    @Override
    public void registerShareAdapter(Class<? extends ICunShareAdapter> clazz) {
        CunAdapterManager.getAdapterHelper().registerCunShareAdapter(clazz);
    }

    @Override
    public void registerAccountAdapter(Class<? extends ICunAccountAdapter> clazz) {
        CunAdapterManager.getAdapterHelper().registerCunAccountAdapter(clazz);
    }

    @Override
    public void registerService(String service, String script, Map<String, String> options) {
        // The entries are copied into a new map because a Map<String, String> cannot be passed
        // where a Map<String, Object> is expected in Java generics.
        Map<String, Object> optionsTmp = new HashMap<>();
        optionsTmp.putAll(options);
        WXSDKEngine.registerService(service, script, optionsTmp);
    }

    @Override
    public void unRegisterService(String name) {
        WXSDKEngine.unRegisterService(name);
    }
}
