// Stand-in for AliWeex's page fragment (not served): hosts one Weex instance for a bundle URL, shows progress and error views, and reports the render to the app's listener adapter.
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_TAG = "weex_page";
    public static final String FRAGMENT_ARG_URI = "arg_uri";
    public static final String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";

    /** The view shown while the page loads. */
    public interface IProgressBarView {
        View createProgressBarView(Context context);

        void showProgressBar(boolean show);
    }

    /** The view shown when the page fails; it may offer a retry through {@link #reload()}. */
    public interface IErrorView {
        View createErrorView(Context context, String errCode, String errMsg);
    }

    /** What the host hears of the render; needWrapper puts the page's view inside a frame first. */
    public static class WXRenderListenerAdapter {
        public View onCreateView(WXSDKInstance instance, View view) {
            return view;
        }

        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean isRoot, String errCode, String msg) {
        }

        public boolean needWrapper() {
            return false;
        }
    }

    private FrameLayout mRootView;
    private WXSDKInstance mInstance;
    private WXRenderListenerAdapter mRenderListener;
    private IProgressBarView mProgressBarView;
    private IErrorView mErrorView;
    private View mProgressView;
    private View mErrorContent;
    private boolean mRendered;

    public static Fragment newInstance(Context context, Class<? extends WeexPageFragment> clazz, String url, String renderUrl) {
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_URI, url);
        args.putString(FRAGMENT_ARG_BUNDLE_URL, renderUrl);
        try {
            WeexPageFragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
    }

    /** Creates the fragment and adds it to the activity's container. */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz, String url, String renderUrl, int containerId) {
        Fragment fragment = newInstance(activity, clazz, url, renderUrl);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    public void setProgressBarView(IProgressBarView view) {
        mProgressBarView = view;
    }

    public void setErrorView(IErrorView view) {
        mErrorView = view;
    }

    public String getOriginalUrl() {
        return getArguments() == null ? null : getArguments().getString(FRAGMENT_ARG_URI);
    }

    public String getRenderUrl() {
        return getArguments() == null ? null : getArguments().getString(FRAGMENT_ARG_BUNDLE_URL);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        startRender();
        return mRootView;
    }

    private void startRender() {
        mRendered = false;
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(new InnerRenderListener());
        if (mProgressBarView != null) {
            if (mProgressView == null) {
                mProgressView = mProgressBarView.createProgressBarView(mRootView.getContext());
            }
            if (mProgressView != null && mProgressView.getParent() == null) {
                mRootView.addView(mProgressView);
            }
            mProgressBarView.showProgressBar(true);
        }
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", getRenderUrl());
        mInstance.renderByUrl(getOriginalUrl(), getRenderUrl(), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /** Drops the current instance and renders the page again. */
    public void reload() {
        if (mRootView == null) {
            return;
        }
        if (mInstance != null) {
            mInstance.destroy();
        }
        mRootView.removeAllViews();
        mErrorContent = null;
        startRender();
    }

    private void hideProgress() {
        if (mProgressBarView != null) {
            mProgressBarView.showProgressBar(false);
        }
    }

    private class InnerRenderListener implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            View shown = view;
            if (mRenderListener != null) {
                if (mRenderListener.needWrapper() && view.getParent() == null) {
                    FrameLayout wrapper = new FrameLayout(view.getContext());
                    wrapper.addView(view);
                }
                shown = mRenderListener.onCreateView(instance, view);
            }
            if (shown != null && shown.getParent() == null && mRootView != null) {
                mRootView.addView(shown, 0);
            }
            if (mRenderListener != null) {
                mRenderListener.onViewCreated(instance, shown);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            mRendered = true;
            hideProgress();
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if (mRenderListener != null) {
                mRenderListener.onRefreshSuccess(instance, width, height);
            }
        }

        /** An error before the first render leaves no page, so it counts as a root error. */
        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            boolean isRoot = !mRendered;
            hideProgress();
            if (isRoot && mErrorView != null && mRootView != null && mErrorContent == null) {
                mErrorContent = mErrorView.createErrorView(mRootView.getContext(), errCode, msg);
                if (mErrorContent != null) {
                    mRootView.addView(mErrorContent);
                }
            }
            if (mRenderListener != null) {
                mRenderListener.onException(instance, isRoot, errCode, msg);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance = null;
        }
    }
}
