// Stand-in for the PHA SDK's app controller (not served): fetches the manifest, shows its first page in the host fragment, downgrades on failure.
package com.taobao.pha.core.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IUserTrack;
import com.taobao.pha.core.PHAConstants;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AppController {

    public static final String TAG = "AppController";

    /**
     * Live controllers by instance id, so fragments restored from a Bundle find theirs.
     */
    private static final Map<Long, AppController> sControllers = new ConcurrentHashMap<>();
    private static final AtomicLong sNextId = new AtomicLong(1);

    private final Context mContext;
    private final Uri mManifestUri;
    private final PHAContainerType mContainerType;
    private final IFragmentHost mFragmentHost;
    private final int mManifestUrlHashCode;
    private final long mAppInstanceId = sNextId.getAndIncrement();
    private final MonitorController mMonitorController;
    private final List<Fragment> mPageFragments = new ArrayList<>();
    private ManifestModel mManifestModel;
    private boolean mDestroyed;

    public AppController(@NonNull Context context, @NonNull String manifestUrl, PHAContainerType containerType,
                         @NonNull IFragmentHost fragmentHost, int manifestUrlHashCode) {
        mContext = context;
        mManifestUri = Uri.parse(manifestUrl);
        mContainerType = containerType;
        mFragmentHost = fragmentHost;
        mManifestUrlHashCode = manifestUrlHashCode;
        mMonitorController = new MonitorController(this);
    }

    public static AppController getAppController(long instanceId) {
        return sControllers.get(instanceId);
    }

    public void onCreate(Bundle savedInstanceState) {
        sControllers.put(mAppInstanceId, this);
        mMonitorController.reportStageTime(MonitorController.STAGE_MANIFEST_START_LOAD);
        ManifestManager.instance().getManifest(mManifestUrlHashCode, mManifestUri, new ManifestManager.ManifestCallback() {
            @Override
            public void onSuccess(@NonNull ManifestModel manifest) {
                onManifestLoaded(manifest);
            }

            @Override
            public void onFail(@NonNull DowngradeType type, String message) {
                onManifestFailed(type, message);
            }
        });
    }

    private void onManifestLoaded(ManifestModel manifest) {
        if (mDestroyed) {
            return;
        }
        mMonitorController.reportStageTime(MonitorController.STAGE_MANIFEST_FINISHED_LOAD);
        mManifestModel = manifest;
        JSONObject dimensions = new JSONObject();
        dimensions.put(IMonitorHandler.PHA_MONITOR_DIMENSION_MANIFEST_URL, mManifestUri.toString());
        MonitorController.reportSuccess(IMonitorHandler.PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST, dimensions);

        new SplashViewController(this).showSplashView();

        // Tab bars are not rebuilt here: the first page of the manifest is shown.
        PageModel page = manifest.pages.get(0);
        Fragment fragment = PageFragment.newInstance(mAppInstanceId, page);
        mPageFragments.add(fragment);
        if (!mFragmentHost.attachToHost(fragment)) {
            LogUtils.loge(TAG, "host is gone, page not shown: " + page.getUrl());
        }
    }

    private void onManifestFailed(DowngradeType type, String message) {
        if (mDestroyed) {
            return;
        }
        JSONObject dimensions = new JSONObject();
        dimensions.put(IMonitorHandler.PHA_MONITOR_DIMENSION_MANIFEST_URL, mManifestUri.toString());
        MonitorController.reportFail(IMonitorHandler.PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST, dimensions, type.name(), message);
        LogUtils.loge(TAG, "manifest failed (" + type + "): " + message);
        downgrade(type);
    }

    public boolean downgrade(DowngradeType type) {
        return mFragmentHost.downgrade(mManifestUri, type, false);
    }

    public void onStart() {
    }

    public void onResume() {
        for (Fragment fragment : mPageFragments) {
            IPageFragment page = (IPageFragment) fragment;
            if (page.getPageView() != null && page.getPageView().getWebView() != null) {
                page.getPageView().getWebView().onResume();
            }
        }
        IUserTrack userTrack = PHASDK.adapter() == null ? null : PHASDK.adapter().getUserTrack();
        if (userTrack != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("containerType", String.valueOf(mContainerType));
            userTrack.commitEvent("PHA", PHAConstants.PHA_APP_APPEAR_EVENT, mManifestUri.toString(), properties);
        }
    }

    public void onPause() {
        for (Fragment fragment : mPageFragments) {
            IPageFragment page = (IPageFragment) fragment;
            if (page.getPageView() != null && page.getPageView().getWebView() != null) {
                page.getPageView().getWebView().onPause();
            }
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        mDestroyed = true;
        sControllers.remove(mAppInstanceId);
        for (Fragment fragment : mPageFragments) {
            IPageFragment page = (IPageFragment) fragment;
            if (page.getPageView() != null && page.getPageView().getWebView() != null) {
                page.getPageView().getWebView().destroy();
            }
        }
        mPageFragments.clear();
    }

    public List<Fragment> getPageFragments() {
        return mPageFragments;
    }

    public Context getContext() {
        return mContext;
    }

    public MonitorController getMonitorController() {
        return mMonitorController;
    }

    public ManifestModel getManifestModel() {
        return mManifestModel;
    }

    public long getAppInstanceId() {
        return mAppInstanceId;
    }

    public Uri getManifestUri() {
        return mManifestUri;
    }

    public IFragmentHost getFragmentHost() {
        return mFragmentHost;
    }

    public long getNavStartTime() {
        return mFragmentHost.getNavStartTime();
    }
}
