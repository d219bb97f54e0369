/*
 * Runs a PHA app inside a fragment. The factory methods pack the URL, a start timestamp and a
 * manifest request handle into the fragment arguments. onCreate reads them back, and onViewCreated
 * builds an AppController with this fragment as its IFragmentHost. Lifecycle callbacks are then
 * forwarded to that controller, which calls back here to attach page fragments, read system bar
 * sizes, downgrade or go back. Activity results are relayed to the WebView of the first page
 * fragment.
 */
package com.prilatia.store.retail.framework.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.prilatia.store.retail.android.weex.util.CtWeexUrlChecker;
import com.prilatia.store.retail.framework.BaseFragment;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class PhaFragment extends BaseFragment implements IFragmentHost {
    public static final String TAG = "PhaFragment";
    /**
     * Generated once per instance and given to the FrameLayout in onCreateView, so attachToHost
     * can use it as the container id for child page fragments.
     */
    public final int mViewId = View.generateViewId();
    public View mView;

    public String mManifestUrl;
    /**
     * Handle returned by ManifestManager.startRequestManifest, passed to the AppController
     * together with the manifest URL.
     */
    public int mManifestUrlHashCode;
    public SystemUIParams mUIParams;

    /**
     * Uptime milliseconds at navigation start, reported to the controller through getNavStartTime.
     */
    public long mNavStartTime;
    public AppController mAppController;

    public static PhaFragment newInstance(final String url, final Bundle args) {
        return newInstance("", url, args);
    }


    public static PhaFragment newInstance(final String url) {
        return newInstance("", url, null);
    }


    /**
     * The caller's args are copied first, so the fixed keys written after them replace any
     * same-named entries. The title is stored only when non-empty. The manifest request is started
     * here, before the fragment is attached.
     */
    public static PhaFragment newInstance(final String title, final String url, final Bundle args) {
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle.putAll(args);
        }
        bundle.putString("pha_fragment_uri", url);
        bundle.putLong("pha_timestamp", SystemClock.uptimeMillis());
        bundle.putInt("manifest_uri_hashcode", ManifestManager.instance().startRequestManifest(Uri.parse(url)));
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("extra_title", title);
        }

        PhaFragment fragment = new PhaFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each early exit still calls super.onCreate before finish, because Android requires the
        // super call in a fragment's onCreate.
        Bundle args = getArguments();
        if (args == null) {
            super.onCreate(savedInstanceState);
            ToastUtils.show("args is null");
            finish();
            return;
        }

        mManifestUrl = args.getString("pha_fragment_uri");
        if (TextUtils.isEmpty(mManifestUrl)) {
            super.onCreate(savedInstanceState);
            ToastUtils.show("manifestUrl is null");
            finish();
            return;
        }
        // When the fragment is recreated from saved state, the stored handle and timestamp are not
        // used. A new manifest request is started and the start time is taken now. Only a fresh
        // creation uses the values written in newInstance.
        if (savedInstanceState != null) {
            mManifestUrlHashCode = ManifestManager.instance().startRequestManifest(Uri.parse(mManifestUrl));
            mNavStartTime = SystemClock.uptimeMillis();
        } else {
            mManifestUrlHashCode = args.getInt("manifest_uri_hashcode");
            mNavStartTime = args.getLong("pha_timestamp", 0);
        }

        // Explicit system UI params passed under "extra_system_ui" take precedence. Otherwise they
        // are parsed from the manifest URL's query.
        mUIParams = args.getParcelable("extra_system_ui");
        if (mUIParams == null) {
            mUIParams = SystemUIParams.parse(Uri.parse(mManifestUrl));
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout is built once and reused on later onCreateView calls, so its id stays
        // equal to mViewId.
        if (mView == null) {
            mView = new FrameLayout(getContext());
            mView.setId(mViewId);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any earlier controller is destroyed before a new one is built, so recreating the view
        // does not leave two controllers running.
        if (mManifestUrl != null) {
            if (mAppController != null) {
                mAppController.onDestroy();
            }
            mAppController = new AppController(view.getContext(), mManifestUrl, PHAContainerType.GENERIC, this, mManifestUrlHashCode);
            mAppController.onCreate(savedInstanceState);
        } else {
            ToastUtils.show("ManifestUrl is null.");
            finish();
        }
    }

    /**
     * 添加 PHA 页面 fragment
     */
    @Override
    public boolean attachToHost(Fragment fragment) {
        if (isAdded()) {
            // Replaces whatever page is in the container and commits synchronously. The commit
            // does not throw if state was already saved. It returns false when the fragment is not
            // added, because the child manager cannot be used then.
            getChildFragmentManager().beginTransaction().replace(mView.getId(), fragment, "AppFragment").commitNowAllowingStateLoss();
            return true;
        }

        return false;
    }

    @Override
    public long getNavStartTime() {
        return mNavStartTime;
    }

    @Override
    public int getStatusBarHeight() {
        return CommonUtils.getSystemHeight("status_bar_height");
    }

    @Override
    public int getNavigationBarHeight() {
        // Always reports zero, whatever the device has.
        return 0;
    }

    @Override
    public int getNotchHeight() {
        return CommonUtils.getSystemHeight("notch_height");
    }

    @Override
    public boolean isNavigationBarHidden() {
        // With no parsed params, the navigation bar is treated as shown.
        return mUIParams != null && mUIParams.isNavigationBarHidden();
    }

    @Override
    public boolean isImmersiveStatus() {
        // With no parsed params, immersive status is treated as off.
        return mUIParams != null && mUIParams.isImmersiveStatus();
    }

    @Override
    public boolean downgrade(@NonNull Uri uri, DowngradeType type, Boolean success) {
        Activity activity = getActivity();
        // Reports success without downgrading when there is no live activity to launch from.
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        Bundle args = getArguments();
        if (args != null) {
            // A non-empty "downgradeUrl" argument replaces the URI supplied by the controller. The
            // fragment finishes whatever the handler returns.
            String downgradeUrl = args.getString("downgradeUrl", "");
            if (!TextUtils.isEmpty(downgradeUrl)) {
                uri = Uri.parse(downgradeUrl);
            }
        }

        boolean result = PHASDK.adapter().getDowngradeHandler().downgrade(uri, getActivity(), false);
        finish();
        return result;
    }

    @Override
    public boolean back() {
        Context context = getContext();
        // Closes the host activity only when the context is an Activity; otherwise it returns
        // false.
        if (context instanceof Activity) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public boolean isTrustedUrl(@NonNull String url) {
        // Trust checks are delegated entirely to CtWeexUrlChecker.
        return CtWeexUrlChecker.isTrustedUrl(url);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 将结果转发给页面中的 WebView
        WVUCWebView webView = getWebView();
        if (webView != null) {
            // Any Throwable from the WebView is discarded so that result delivery cannot crash the
            // fragment.
            try {
                webView.onActivityResult(requestCode, resultCode, data);
            } catch (Throwable t) {
            }
        }
    }

    @Nullable
    public final WVUCWebView getWebView() {
        if (mAppController == null) {
            return null;
        }

        // Only the first page fragment is checked. The result is null when there is no controller
        // or no page, the page has no view, or its view is not a WVUCWebView.
        if (mAppController.getPageFragments().size() <= 0) {
            return null;
        }

        IPageFragment pageFragment = (IPageFragment) mAppController.getPageFragments().get(0);
        if (pageFragment == null || pageFragment.getPageView() == null) {
            return null;
        }

        View view = pageFragment.getPageView().getView();
        if (view instanceof WVUCWebView) {
            return (WVUCWebView) view;
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle step is passed on after super, and skipped when no controller exists yet,
        // such as when onCreate finished early.
        if (mAppController != null) {
            mAppController.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAppController != null) {
            mAppController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAppController != null) {
            mAppController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAppController != null) {
            mAppController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before super and then cleared, so a later onViewCreated or
        // lifecycle callback does not reuse it.
        if (mAppController != null) {
            mAppController.onDestroy();
            mAppController = null;
            LogUtils.logd(TAG, mManifestUrl + " is destroyed");
        }
        super.onDestroy();
    }
}
