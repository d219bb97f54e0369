// Stand-in for the Weex SDK's page instance (not served): pages are not rendered, but a render reports a container with an empty root element to the render listener, and module calls, lifecycle and global events are real.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sInstanceId = new AtomicInteger(0);

    private final String mInstanceId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private String mBundleUrl;
    private String mPageName;
    private String mTemplate;
    private String mInitData;
    private Map<String, Object> mOptions;
    private boolean mDestroyed;
    private final List<Map<String, Object>> mGlobalEvents = new CopyOnWriteArrayList<>();

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sInstanceId.incrementAndGet());
        WXSDKManager.getInstance().getWXRenderManager().registerInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public String getInitData() {
        return mInitData;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public View getContainerView() {
        return mRenderContainer;
    }

    /** Renders a bundle's source; an empty template is reported as an exception. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // The flag argument is ignored in this stub, whereas Weex uses it to choose the render
        // strategy.
        mPageName = pageName;
        mTemplate = template;
        mOptions = options;
        mInitData = jsonInitData;
        if (options != null && options.get("bundleUrl") != null) {
            mBundleUrl = String.valueOf(options.get("bundleUrl"));
        }
        if (TextUtils.isEmpty(template)) {
            reportException("wx_create_instance_error", "template is empty");
            return;
        }
        createRootView();
    }

    /** Renders a bundle by URL; an empty URL is reported as an exception. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mPageName = pageName;
        mOptions = options;
        mInitData = jsonInitData;
        // Nothing is downloaded in this stub, since the URL is only stored, whereas Weex fetches
        // the bundle through the HTTP adapter before rendering it.
        mBundleUrl = url;
        if (TextUtils.isEmpty(url)) {
            reportException("wx_network_error", "bundle url is empty");
            return;
        }
        createRootView();
    }

    /**
     * No JS runs here, so the page is its root element only: the container is handed to the
     * listener as the created view and the render is then reported as done, on the main thread as
     * Weex does.
     */
    private void createRootView() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (mRenderContainer == null) {
                    mRenderContainer = new RenderContainer(mContext);
                    mRenderContainer.setSDKInstance(WXSDKInstance.this);
                    // the page's root element, which Weex puts in the container before any content
                    mRenderContainer.addView(new FrameLayout(mContext), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(WXSDKInstance.this, mRenderContainer);
                    mRenderListener.onRenderSuccess(WXSDKInstance.this, mRenderContainer.getWidth(), mRenderContainer.getHeight());
                }
            }
        });
    }

    public void refreshInstance(String jsonData) {
        // No page sees the data in this stub: it is only kept and onRefreshSuccess is reported,
        // whereas Weex hands the data to the page so that it refreshes.
        mInitData = jsonData;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null && mRenderContainer != null) {
                    mRenderListener.onRefreshSuccess(WXSDKInstance.this, mRenderContainer.getWidth(), mRenderContainer.getHeight());
                }
            }
        });
    }

    private void reportException(final String errCode, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, errCode, msg);
                }
            }
        });
    }

    /** Global events sent to the page (kept in order, since no JS receives them here). */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("eventName", eventName);
        event.put("params", params);
        mGlobalEvents.add(event);
    }

    public List<Map<String, Object>> getGlobalEvents() {
        return mGlobalEvents;
    }

    /** A page handles back only through a JS listener, and there is none here. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * This stub does nothing here, so modules get no create call, whereas Weex passes it on to the
     * instance's modules as it does start and resume.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
        WXModuleManager.onActivityStart(mInstanceId);
    }

    public void onActivityResume() {
        WXModuleManager.onActivityResume(mInstanceId);
    }

    public void onActivityPause() {
        WXModuleManager.onActivityPause(mInstanceId);
    }

    public void onActivityStop() {
        WXModuleManager.onActivityStop(mInstanceId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WXModuleManager.onActivityResult(mInstanceId, requestCode, resultCode, data);
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        WXModuleManager.destroyInstanceModules(mInstanceId);
        WXSDKManager.getInstance().getWXRenderManager().removeRenderStatement(mInstanceId);
        mDestroyed = true;
        mRenderListener = null;
        mRenderContainer = null;
    }
}
