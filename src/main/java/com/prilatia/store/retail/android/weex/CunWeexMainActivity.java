/*
 * Hosts a Weex page for a URL passed in the launching intent, showing it in a WeexPageFragment
 * under a configurable toolbar. onCreate derives the render URL, sends untrusted URLs (outside
 * debug builds) to the web container, and either loads at once or waits up to two seconds for the
 * Weex SDK to finish initialising. Render callbacks in the adapter record the live WXSDKInstance.
 * Scan-gun input, keyboard height changes and back presses are forwarded to the page only after
 * that instance is set. Root-level render exceptions in release builds degrade the page to H5, and
 * matching URLs get a watermark overlay after a successful render.
 */
package com.prilatia.store.retail.android.weex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.CunKeyBoardHelper;
import com.prilatia.store.retail.android.cun.foundation.CunScanGunHelper;
import com.prilatia.store.retail.android.cun.uikit.CunProgressDialog;
import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunToolBarHelper;
import com.prilatia.store.retail.android.cun.uikit.toolbar.data.CunTitleGravity;
import com.prilatia.store.retail.android.cun.uikit.util.WatermarkUtils;
import com.prilatia.store.retail.android.weex.base.CunWeexAbstractActivity;
import com.prilatia.store.retail.android.weex.delegate.WeexErrorView;
import com.prilatia.store.retail.android.weex.delegate.WeexProgressView;
import com.prilatia.store.retail.android.weex.util.CtWeexUrlChecker;
import com.prilatia.store.retail.android.weex.util.CunWeexHelper;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.prilatia.store.retail.framework.utils.ResourceUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CunWeexMainActivity
        extends CunWeexAbstractActivity
        implements CunScanGunHelper.OnScanGunInputListener, CunKeyBoardHelper.KeyboardHeightChangeListener {

    public static final String TAG = "CunWeexMainActivity";

    /**
     * Null until loadRenderUrl succeeds, so onDegrade and onActivityResult check it before use.
     */
    public WeexPageFragment mWeexPageFragment;

    public CunToolBarHelper helper;

    public String originUrl;
    /**
     * Derived from originUrl by CunWeexHelper; this is the URL checked for trust, loaded, reported
     * and used by getPostMessage.
     */
    public String renderUrl;

    public CunProgressDialog networkProgressDialog;
    /**
     * Posted with a delay when the SDK is not yet initialised; it closes the waiting dialog and
     * clears the field before loading, so a later onDestroy finds no dialog to dismiss.
     */
    public Runnable mLoadRenderUrl = new Runnable() {
        public void run() {
            if (networkProgressDialog != null) {
                networkProgressDialog.dismiss();
                networkProgressDialog = null;
            }
            loadRenderUrl();
        }
    };

    //weex 基准的屏幕宽高
    public float weexScreenWidth = 750;
    public float weexScreenHeight;

    public CunBaseRenderListener wrapperListener;

    /**
     * Set only by the render callbacks in the adapter, so event forwarding and back handling do
     * nothing before the first render.
     */
    public WXSDKInstance wxsdkInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new CunToolBarHelper(this);
        wrapperListener = new CunBaseRenderListener();

        setContentView(helper.getContentWrapperView(R.layout.cun_weex_main_activity));

        // The launching intent must carry a data URI; its string form becomes the source for the
        // title, toolbar flag and render URL.
        originUrl = getIntent().getData().toString();
        if (AppUtils.isAppDebug()){
            // In debug builds outside the online web environment the market host is rewritten to
            // its alternate host before anything else reads the URL.
            if (!AppContext.isWebOnlineEnv()){ // 非线上环境，替换 weex 的地址
                originUrl = originUrl.replace("market.m.taobao.com","market.wapa.taobao.com");
            }
            ToastUtils.show("weex -> " + originUrl);
        }
        renderUrl = CunWeexHelper.getRenderUrl(originUrl);

        boolean showTitleBar = CunWeexHelper.isShowTitleBar(originUrl);
        helper.showToolbar(showTitleBar);

        String title = CunWeexHelper.getTitle(originUrl);
        if (!TextUtils.isEmpty(title)) {
            helper.setTitle(title, CunTitleGravity.Center);
        }

        //只有debug模式才不进行url校验
        if (!AppUtils.isAppDebug() && !CtWeexUrlChecker.isTrustedUrl(renderUrl)) {
            AppUtils.openWebContainer(this, renderUrl);
            finish();
            return;
        }

        if (TextUtils.isEmpty(renderUrl)) {
            ToastUtils.show("页面传递的url格式不正确");
            finish();
        } else {
            userPageBehaviorAction(renderUrl);
        }

        boolean enableWaitWeex = ConfigCenterUtils.getBoolean("enable_wait_weex", true);
        //如果weex没初始化，最多等待2s
        if (!WXSDKEngine.isInitialized() && enableWaitWeex) {
            if (networkProgressDialog == null) {
                networkProgressDialog = new CunProgressDialog(this);
            }
            networkProgressDialog.show();

            // The 2000 ms delay is a fixed upper bound: the load runs after it whether or not the
            // SDK has finished by then.
            ThreadPool.getInstance().getMainHandler().postDelayed(mLoadRenderUrl, 2 * 1000);
        } else {
            loadRenderUrl();
        }

        CunScanGunHelper.getInstance().registerOnScanInputListener(this);
        CunKeyBoardHelper.getInstance().registerKeyboardHeightChangeListener(this, this);

        // For a 1080x1920 screen this gives 1920 * 750 / 1080 = 1333.33 Weex units of height.
        weexScreenHeight = (ResourceUtils.getScreenHeight(this) * weexScreenWidth / ResourceUtils.getScreenWidth(this));
    }

    public final void loadRenderUrl() {
        try {
            //weex 仍未初始化时上报
            if (!WXSDKEngine.isInitialized()) {
                Logger.report("Weex", "UnInit", renderUrl, null);
            }

            // The fragment is attached to R.id.root_layout, with renderUrl passed for both of its
            // URL arguments.
            mWeexPageFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class, renderUrl, renderUrl, R.id.root_layout);
            // The adapter is attached before rendering starts, so every render callback reaches it
            // and sets wxsdkInstance.
            mWeexPageFragment.setRenderListener(adapter);
            mWeexPageFragment.setProgressBarView(new WeexProgressView());
            mWeexPageFragment.setErrorView(new WeexErrorView(mWeexPageFragment));
        } catch (Exception e) {
            // Any failure while creating the fragment is only printed, which leaves
            // mWeexPageFragment null.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged", newConfig == null ? "" : newConfig.toString());
    }

    /**
     * 获取需要发送给weex的url
     */
    public final String getPostMessage(String url) {
        // Swaps the query string of renderUrl for the given suffix: renderUrl a/b?x=1 with url #p
        // gives a/b#p, and a renderUrl without ? gets the suffix appended as is.
        String tempUrl = renderUrl + url;
        if (!TextUtils.isEmpty(renderUrl) && renderUrl.indexOf("?") != -1) {
            tempUrl = renderUrl.split("\\?")[0] + url;
        }
        return tempUrl;
    }

    /**
     * 页面降级为h5
     */
    public void onDegrade() {
        if (mWeexPageFragment == null) {
            return;
        }
        // Reopens the fragment's render URL in the web container and closes this activity. It does
        // nothing if the fragment was never created.
        AppUtils.openWebContainer(CunWeexMainActivity.this, mWeexPageFragment.getRenderUrl());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CunScanGunHelper.getInstance().unRegisterOnScanInputListener(this);
        if (wxsdkInstance != null) {
            wxsdkInstance = null;
        }

        if (networkProgressDialog != null && networkProgressDialog.isShowing()) {
            networkProgressDialog.dismiss();
        }
        // Removes a still-pending delayed load so it cannot run after the activity is destroyed.
        ThreadPool.getInstance().removeOnMainThread(mLoadRenderUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v(TAG, "onActivityResult,requestCode = " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeexPageFragment != null) {
            // Forwards results to the fragment so the Weex page sees results of activities it
            // started.
            mWeexPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public CunToolBarHelper getCunToolbarHelper() {
        return helper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Debug-only shortcut: volume-down reloads the page and consumes the key; in release
        // builds the key goes to normal handling.
        if (AppUtils.isAppDebug()
                && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //需要debug的时候才能重新刷新url
            if (mWeexPageFragment != null) {
                mWeexPageFragment.reload();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Each key event passes through the scan-gun filter before normal dispatch, so the helper
        // can assemble scanner keystrokes into a barcode.
        CunScanGunHelper.getInstance().filterScanCode(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScanGunInputComplete(String result) {
        if (wxsdkInstance != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("barcode", result);
            // The scanned code reaches the page as the global event scanGunInput with a barcode
            // field.
            wxsdkInstance.fireGlobalEventCallback("scanGunInput", params);
        }
    }

    @Override
    public void onKeyboardHeightChange(boolean isKeyBoardShow, int keyboardHeight) {
        if (wxsdkInstance != null) {
            // Converts pixels to Weex units; this equals keyboardHeight * 750 / screenWidth, so an
            // 810 px keyboard on a 1080-wide screen gives 562. When the keyboard is hidden the
            // height sent is 0.
            int weexHeight = (int) (keyboardHeight * weexScreenHeight / ResourceUtils.getScreenHeight(this));
            Map<String, Object> params = new HashMap<>();
            params.put("keyboardStatus", isKeyBoardShow ? "show" : "hide");
            params.put("height", isKeyBoardShow ? weexHeight : 0);
            wxsdkInstance.fireGlobalEventCallback("CunWeexKeyboardStatusChange", params);
        }
    }

    public WeexPageFragment.WXRenderListenerAdapter adapter = new WeexPageFragment.WXRenderListenerAdapter() {

        @Override
        public void onException(WXSDKInstance instance, boolean isRoot, String errCode, String msg) {
            super.onException(instance, isRoot, errCode, msg);
            HashMap<String, String> extras = new HashMap<>(4);
            // isRoot marks an exception in the page as a whole, and only those trigger degradation
            // below.
            extras.put("shouldDegrade", Boolean.toString(isRoot));
            extras.put("code", errCode);
            extras.put("errorMsg", msg);

            Logger.report("Weex", "Exception", renderUrl, extras);
            wrapperListener.onException(instance, errCode, msg);

            // Debug builds keep the broken Weex page on screen for inspection, while release
            // builds fall back to H5.
            if (!AppUtils.isAppDebug() && isRoot) {
                //debug模式下不降级h5
                onDegrade();
            }
        }

        @Override
        public View onCreateView(WXSDKInstance instance, final View view) {
            wrapperListener.onViewCreated(instance, view);
            wxsdkInstance = instance;
            View finalView = view;
            // When the SDK has wrapped the view, the wrapper parent is returned so it is what gets
            // displayed.
            if (view.getParent() != null) {
                finalView = (View) view.getParent();
            }
            return finalView;
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            super.onRefreshSuccess(instance, width, height);
            wrapperListener.onRefreshSuccess(instance, width, height);
            wxsdkInstance = instance;
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            super.onRenderSuccess(instance, width, height);
            wrapperListener.onRenderSuccess(instance, width, height);
            wxsdkInstance = instance;
            // The watermark is added only after a full render, never after a refresh.
            addWaterMask(instance,originUrl);
        }

        @Override
        public boolean needWrapper() {
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // The Weex instance gets the back press first; the activity handles it only when there is
        // no instance or the page did not consume it.
        if (wxsdkInstance != null && wxsdkInstance.onBackPressed()){
           // wxsdkInstance 已处理返回键
        }else {
            super.onBackPressed();
        }

    }

    /**
     * url 命中配置中心 WaterMaskConfig 中的任一项时添加水印
     */
    public final void addWaterMask(WXSDKInstance instance,String originUrl){
        // The config is a JSON array of keywords, for example ["order","stock"]. A URL such as
        // .../order/list contains order and so gets the watermark.
        String config = ConfigCenterUtils.getConfig("WaterMaskConfig", null);
        if (TextUtils.isEmpty(config)){
            return;
        }
        try {
            List<String> parseArray = JSON.parseArray(config, String.class);
            boolean match = false;
            if (parseArray != null && !parseArray.isEmpty()){
                for (String keyword : parseArray){
                    // Empty keywords are ignored, and the loop keeps scanning after a hit, which
                    // does not change the result.
                    if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(originUrl) && originUrl.contains(keyword)){
                        match = true;
                    }
                }
            }
            if (!match){
                return;
            }
            View view = new View(this);
            WatermarkUtils.setWatermarkDrawableRes(view, R.color.waster_mask_text_color,R.color.transparent);
            // The overlay is added only when the container view is a ViewGroup; parse or view
            // errors are caught and logged.
            if (instance != null && instance.getContainerView() != null && instance.getContainerView() instanceof ViewGroup){
                ViewGroup viewGroup = findWeexInnerViewGroup((RenderContainer) instance.getContainerView());
                viewGroup.addView(view);
            }
        }catch (Exception e){
            Logger.e(TAG,e.getMessage());
        }
    }

    public final ViewGroup findWeexInnerViewGroup(RenderContainer weexInstanceContainer) {
        View weexInstanceRoot = weexInstanceContainer;
        // A container with exactly one child is returned unchanged. Otherwise the search starts at
        // its first child and walks down through ViewGroups that have a single child.
        if (weexInstanceContainer != null && weexInstanceContainer.getChildCount() != 1) {
            weexInstanceRoot = weexInstanceContainer.getChildAt(0);
            // 沿着只有一个子 View 的 ViewGroup 向下查找
            while (weexInstanceRoot instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) weexInstanceRoot;
                if (viewGroup.getChildCount() != 1) {
                    break;
                }
                weexInstanceRoot = viewGroup.getChildAt(0);
            }
        }
        return (ViewGroup) weexInstanceRoot;
    }

    /**
     * Logs a page-appear record with the URL, an empty spmb, the current time and the pageAppear
     * status at debug level; any exception is swallowed.
     */
    public void userPageBehaviorAction(String originUrl){
        try {
            JSONObject kpiItem = new JSONObject();
            kpiItem.put("pageName", originUrl);
            kpiItem.put("pageSpmb", "");
            kpiItem.put("traceTime", System.currentTimeMillis());
            kpiItem.put("pageStatus", "pageAppear");
            Logger.d("UserPageBehavior",originUrl,kpiItem.toJSONString());
        } catch (Exception ex) {
        }
    }

}
