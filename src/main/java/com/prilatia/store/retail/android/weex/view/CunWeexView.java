/*
 * Hosts one Weex instance inside a frame layout: it loads a JS bundle from a cached copy or over
 * HTTP, renders it on the main thread, and passes each SDK render callback on to registered
 * listeners. loadByUrl chooses between the cache and loadJsBundleByNet. The network path ends in
 * InnerHttpListener, which saves the bundle to shared preferences on a worker thread and posts the
 * render. loadByData renders supplied text directly. refresh discards the instance and reloads
 * from the last URL or data, and the host page must forward its start, resume, pause, stop and
 * destroy calls through the lifecycle methods. After a full render, a watermark view is added when
 * the bundle URL matches a remotely configured list.
 */
package com.prilatia.store.retail.android.weex.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.ICunPageLifeCycle;
import com.prilatia.store.retail.android.weex.WeexWatermarkUtils;
import com.prilatia.store.retail.android.weex.bean.OptionData;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the SDK's render callbacks itself, because initWeexInstance registers it on every
 * instance it creates, and relays them to renderListeners.
 */
public class CunWeexView extends FrameLayout implements IWXRenderListener, ICunPageLifeCycle {
    private static final String TAG = "WeexView";
    /**
     * Replaced by initWeexInstance on each refresh; posted renders compare against it to notice
     * that a newer instance has taken over.
     */
    private WXSDKInstance wxsdkInstance = null;
    private Context context = null;
    private String bundleUrl = null;
    /**
     * Last bundle text handed to loadByData; refresh falls back to it when no URL is known.
     */
    private String jsBundleData = null;
    private String initData = null;
    /**
     * Bound to the main looper, so renders and listener calls posted from network or pool threads
     * run on the UI thread.
     */
    private Handler mHandler = null;
    private boolean loadFromCacheEnable = true;
    private final List<ICunRenderListener> renderListeners = new ArrayList<>();
    /**
     * Holds cached bundles under "WeexView_" plus the URL, and their save time in milliseconds
     * under the same key plus "_CacheTime".
     */
    public SharedPreferences sharedPreferences = BundlePlatform.getContext().getSharedPreferences("WEEX_VIEW_MODULE", Context.MODE_PRIVATE);
    private OptionData optionData;

    /**
     * Each constructor runs init, so a Weex instance exists as soon as the view is built.
     */
    public CunWeexView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CunWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CunWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Null is ignored; adding the same listener twice makes it be called twice.
     */
    public void registerRenderListener(ICunRenderListener listener) {
        if (listener != null) {
            renderListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first occurrence of a listener added more than once.
     */
    public void unRegisterRenderListener(ICunRenderListener listener) {
        if (listener != null) {
            renderListeners.remove(listener);
        }
    }

    public void init() {
        mHandler = new Handler(Looper.getMainLooper());
        initWeexInstance();
    }

    /**
     * Destroys any previous instance before creating its replacement, and registers this view so
     * the new instance's callbacks reach renderListeners.
     */
    private void initWeexInstance() {
        if (wxsdkInstance != null) {
            wxsdkInstance.destroy();
        }
        wxsdkInstance = new WXSDKInstance(context);
        wxsdkInstance.registerRenderListener(this);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Listeners are told first, even when the SDK passes no view.
        if (renderListeners.size() > 0) {
            for (IWXRenderListener iWXRenderListener : renderListeners) {
                iWXRenderListener.onViewCreated(instance, view);
            }
        }
        if (view == null) {
            Logger.d("WeexView", "view null");
            return;
        }
        // The rendered root fills this frame.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (renderListeners.size() > 0) {
            for (IWXRenderListener iWXRenderListener : renderListeners) {
                iWXRenderListener.onRenderSuccess(instance, width, height);
            }
        }
        // The watermark check uses the URL stored at load time.
        addWaterMask(instance,this.bundleUrl);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (renderListeners.size() > 0) {
            for (IWXRenderListener iWXRenderListener : renderListeners) {
                iWXRenderListener.onRenderSuccess(instance, width, height);
            }
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (renderListeners.size() > 0) {
            for (IWXRenderListener iWXRenderListener : renderListeners) {
                iWXRenderListener.onException(instance, errCode, msg);
            }
        }
    }

    public WXSDKInstance getWxsdkInstance() {
        return wxsdkInstance;
    }

    public void loadByUrl(String jsUrl, String initData) {
        bundleUrl = jsUrl;
        this.initData = initData;
        // A missing timestamp reads as 0, so the elapsed time is the whole clock value and a
        // network load follows.
        long time =sharedPreferences.getLong("WeexView_" + bundleUrl + "_CacheTime", 0);
        long interval = AppUtils.isAppDebug()? 0: 300000;
        // Cache entries stay fresh for 300000 ms in release builds, while the debug interval of 0
        // makes almost any saved copy stale. Example: a release copy saved 120000 ms ago gives
        // 120000 > 300000 as false, so the cached text is rendered.
        boolean needRefresh = (System.currentTimeMillis() -time ) > interval;
        if (isLoadFromCacheEnable() &&  !needRefresh) {
            String cacheData = sharedPreferences.getString("WeexView_" + bundleUrl, null);
            // An empty cache entry falls back to the network even while the timestamp is fresh.
            if (TextUtils.isEmpty(cacheData)) {
                loadJsBundleByNet(jsUrl);
            } else {
                loadByData(cacheData, initData);
            }
        } else {
            loadJsBundleByNet(jsUrl);
        }
    }

    public void loadJsBundleByNet(String url) {
        IWXHttpAdapter wxHttpAdapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        WXRequest wxRequest = new WXRequest();
        wxRequest.url = bundleUrl;
        wxRequest.timeoutMs = 1500;
        if (wxRequest.paramMap == null) {
            wxRequest.paramMap = new HashMap<>();
        }
        wxRequest.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(context, WXEnvironment.getConfig()));
        // The listener records the current instance and URL, so a response arriving after a
        // refresh can be discarded, and the bundle is cached under the requested URL.
        InnerHttpListener listener = new InnerHttpListener(this, initData);
        listener.requestUrl = bundleUrl;
        listener.requestInstance = wxsdkInstance;
        if (optionData != null) {
            listener.optionData = optionData;
        }
        wxHttpAdapter.sendRequest(wxRequest, listener);
    }

    /**
     * Empty text is ignored and leaves earlier state as it was. Otherwise the text is remembered
     * for refresh and rendered as page "feedback" with the current bundleUrl and any option data.
     */
    public void loadByData(final String data, final String initData) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        this.initData = initData;
        jsBundleData = data;
        // With no instance nothing renders, though the data is still stored.
        if (wxsdkInstance != null) {
            final Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", bundleUrl);
            if (optionData != null) {
                options.put("data", optionData);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read at run time, so the render goes to whichever instance is
                    // current when the post runs.
                    if (wxsdkInstance == null) return;
                    wxsdkInstance.render("feedback", data, options, initData, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }
    }

    /**
     * A non-empty url replaces the stored one, and a stored URL is preferred over stored data.
     * Either path creates a fresh instance before loading, so the HTTP listener built during the
     * load records the new instance. Returns false only when neither a URL nor data is known.
     */
    public boolean refresh(String url) {
        if (!TextUtils.isEmpty(url)) {
            bundleUrl = url;
        }
        if (!TextUtils.isEmpty(bundleUrl)) {
            initWeexInstance();
            loadByUrl(bundleUrl, initData);
            return true;
        } else if (!TextUtils.isEmpty(jsBundleData)) {
            initWeexInstance();
            loadByData(jsBundleData, initData);
            return true;
        }
        return false;
    }

    public boolean refresh() {
        refresh(null);
        return true;
    }

    public boolean isLoadFromCacheEnable() {
        return loadFromCacheEnable;
    }

    public void setLoadFromCacheEnable(boolean loadFromCacheEnable) {
        this.loadFromCacheEnable = loadFromCacheEnable;
    }

    /**
     * Lifecycle calls reach only the current instance; the host page has to call these for the
     * Weex page to see them.
     */
    @Override
    public void onStart() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityDestroy();
        }
    }

    // 消费 WeeX view 的触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOptionData(OptionData optionData) {
        this.optionData = optionData;
    }

    /**
     * The "WaterMaskConfig" value is a JSON array of strings, and the watermark is added when any
     * non-empty entry is a substring of bundleUrl. Example: entries ["order"] match any bundle URL
     * containing "order".
     */
    private void addWaterMask(WXSDKInstance instance,String bundleUrl) {
        String maskConfig = ConfigCenterUtils.getConfig("WaterMaskConfig", null);
        if(TextUtils.isEmpty(maskConfig)){
            return;
        }
        List<String> urlList = null;
        // Parse errors and view lookup errors are caught below and only logged.
        try {
            urlList = JSON.parseArray(maskConfig, String.class);
            if(urlList==null || urlList.isEmpty()){
                return;
            }
            boolean isNeedWaterPrint = false;
            for (String urlAbbr : urlList){
                if(!TextUtils.isEmpty(urlAbbr) && !TextUtils.isEmpty(bundleUrl) && bundleUrl.contains(urlAbbr)){
                    isNeedWaterPrint = true;
                }
            }
            if(isNeedWaterPrint){
                View waterMaskView = new View(getContext());
                WeexWatermarkUtils.setWatermarkDrawableRes(waterMaskView,R.color.waster_mask_text_color,R.color.transparent);
                if(instance == null || instance.getContainerView() == null) return;
                if(instance.getContainerView() instanceof ViewGroup){
                    // The watermark goes into the group chosen by findWeexInnerViewGroup rather
                    // than into this frame.
                    findWeexInnerViewGroup((RenderContainer)instance.getContainerView()).addView(waterMaskView);
                }
            }
        }
        catch (Exception e){
            Logger.e("CunWeexMainActivity",e.getMessage());
        }
    }

    /**
     * A null container, or one with exactly one child, is returned as is. Otherwise the search
     * starts at the first child and descends while each ViewGroup has exactly one child, stopping
     * at a group with zero or several children. Example: container children [A, B], A holding only
     * C, and C holding three views gives C. If the walk ends on a view that is not a ViewGroup,
     * the final cast throws and addWaterMask logs it.
     */
    private ViewGroup findWeexInnerViewGroup(RenderContainer renderContainer){
        View innerView = renderContainer;
        if(renderContainer==null || renderContainer.getChildCount()==1){
            return  (ViewGroup)innerView;
        }
        else{
            // 沿第一个子view向下查找，直到子view个数不为1
            innerView = renderContainer.getChildAt(0);
            while(innerView!=null && innerView instanceof ViewGroup){
                ViewGroup group = (ViewGroup) innerView;
                if(group.getChildCount()!=1){
                    break;
                }
                innerView = group.getChildAt(0);
            }
        }
        return (ViewGroup)innerView;
    }


    /**
     * Static and holding the view only through a WeakReference, so a pending request does not keep
     * the view alive; once the reference is cleared the response is dropped.
     */
    public static class InnerHttpListener implements IWXHttpAdapter.OnHttpListener {
        public OptionData optionData;
        public String requestUrl;
        /**
         * Set by loadJsBundleByNet after construction to the instance that was current when the
         * request was sent.
         */
        public WXSDKInstance requestInstance;
        public final WeakReference<CunWeexView> refView;

        public final CunWeexView getOuterView() {
            return refView == null ? null : refView.get();
        }

        public final String initData;
        public InnerHttpListener(CunWeexView view, String initData) {
            refView = new WeakReference<>(view);
            this.initData = initData;
        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHttpResponseProgress(int loadedLength) {

        }

        @Override
        public void onHttpFinish(final WXResponse wxResponse) {

            // Responses for a collected view, or for one without an instance, are discarded.
            if (getOuterView() == null || getOuterView().wxsdkInstance == null) {
                Logger.d(TAG, "ref null");
                return;
            }
            // Only a non-null body with status "200", compared as a string, counts as success;
            // anything else reports error_no_data.
            if (wxResponse != null && wxResponse.originalData != null
                    && TextUtils.equals("200", wxResponse.statusCode)) {
                // Download listeners are notified on the main thread, and only if some were
                // registered when the response arrived.
                if (getOuterView().renderListeners.size() > 0) {
                    getOuterView().mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getOuterView() == null
                                    || getOuterView().renderListeners == null) {
                                return;
                            }
                            for (ICunRenderListener iWXRenderListener : getOuterView().renderListeners) {
                                iWXRenderListener.onJsBundleDownload(wxResponse.originalData);
                            }
                        }
                    });
                }
                Logger.d(TAG, "onHttpFinish");
                // Decoded with the platform default charset.
                final String data = new String(wxResponse.originalData);
                final Map<String, Object> options = new HashMap<>();
                options.put("bundleUrl", getOuterView().bundleUrl);
                if (optionData != null) {
                    options.put("data", optionData);
                }
                // Cached under the URL the request was made for, falling back to the view's
                // current URL.
                final String cacheUrl = requestUrl != null ? requestUrl : getOuterView().bundleUrl;
                // The cache is written off the main thread in two separate edits: the text with
                // apply and its timestamp with commit.
                ThreadPool.getInstance().getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences  sharedPreferences = BundlePlatform.getContext().getSharedPreferences("WEEX_VIEW_MODULE", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("WeexView_" + cacheUrl, data).apply();
                        sharedPreferences.edit().putLong("WeexView_" + cacheUrl + "_CacheTime", System.currentTimeMillis()).commit();
                    }
                });
                // Rendering is skipped when a refresh has replaced the instance that started the
                // request.
                getOuterView().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getOuterView() == null
                                || getOuterView().wxsdkInstance == null
                                || (requestInstance != null && getOuterView().wxsdkInstance != requestInstance)) {
                            return;
                        }
                        getOuterView().wxsdkInstance.render("feedback", data, options, initData, WXRenderStrategy.APPEND_ASYNC);
                    }
                });
            } else {
                Logger.d(TAG, "wxresponse error");
                // The error goes through the view's onException, so every registered listener
                // receives it on the main thread.
                getOuterView().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getOuterView() == null) {
                            return;
                        }
                        getOuterView().onException(getOuterView().wxsdkInstance, "error_no_data", "error_no_data");
                    }
                });
            }
        }
    }
}
