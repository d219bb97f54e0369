/*
 * Hosts one web page per activity. onCreate reads the URL from the extras or from the intent data,
 * then builds a vertical layout with an optional toolbar above a frame container. It fills the
 * container with a PhaFragment for PHA URLs and a BrowserFragment otherwise. The container's
 * generated view ID is saved with the instance state, so after recreation the restored fragment is
 * found again rather than made a second time. Back presses and activity results reach the page
 * first, through BrowserFragment or the registered result listeners, before default handling.
 */
package com.prilatia.store.retail.framework.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.prilatia.store.retail.foundation.media.listener.OnActivityResultRegListener;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

/**
 * 网页容器：承载 BrowserFragment（H5）或 PhaFragment（url 带 pha=true）
 * <p>
 * 启动参数：{@link #EXTRA_URL}（或 intent data）、可选 {@link #EXTRA_TITLE}。
 */
public class WebContainerActivity extends BaseActivity implements IBrowserPresenter, OnActivityResultRegListener {
    public static final String TAG = "WebContainerActivity";

    /**
     * The extras AppUtils.openWebContainer puts in.
     */
    public static final String EXTRA_URL = AppUtils.KEY_WEB_URL;
    public static final String EXTRA_TITLE = AppUtils.KEY_WEB_TITLE;
    public static final String EXTRA_SYSTEM_UI = "extra_system_ui";

    private static final String STATE_CONTAINER_ID = "web_container_id";

    /**
     * generateViewId gives each instance a fresh ID, which is why onCreate swaps in the saved ID
     * on recreation.
     */
    private int mContainerId = View.generateViewId();
    public Toolbar mToolbar;
    public Fragment mFragment;
    /** Photo selection started by the media bridges (CUNPhoto, FileService) waits here for its result. */
    private final List<OnActivityResultListener> mResultListeners = new CopyOnWriteArrayList<>();

    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the container is built. The restored fragment is tied to the old
        // ID, so with a new ID findFragmentById would return null and a second fragment would be
        // created.
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(STATE_CONTAINER_ID, mContainerId);
        }
        final Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // Extras take priority. A page opened from a link carries its URL only as the intent data.
        if (TextUtils.isEmpty(url) && intent.getData() != null) {
            url = intent.getData().toString();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("url is null.");
            finish();
            return;
        }
        final String title = intent.getStringExtra(EXTRA_TITLE);
        // The display flags are parsed from the URL's own query, and the same parsed object is
        // handed to the fragment below.
        final SystemUIParams uiParams = SystemUIParams.parse(url);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // _titleBar=false or disableNav=YES hides the title bar; the page draws its own.
        if (!uiParams.isNavigationBarHidden()) {
            mToolbar = new Toolbar(this);
            mToolbar.setTitle(title == null ? "" : title);
            root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(mContainerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // setUpToolBar is called only after setContentView. When the bar is hidden there is no
        // toolbar, so no back arrow is set up.
        if (mToolbar != null) {
            setUpToolBar(mToolbar);
        }
        if (uiParams.isStatusBarColorChanged()) {
            getWindow().setStatusBarColor(uiParams.getStatusBarColor());
        }

        // After recreation the fragment manager has already restored the old fragment, so it is
        // looked up rather than built. On a first start mFragment stays null.
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().findFragmentById(mContainerId);
        }
        if (mFragment == null) {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_SYSTEM_UI, uiParams);
            mFragment = isPhaUrl(url) ? PhaFragment.newInstance(title, url, args)
                    : BrowserFragment.newInstance(title, url, args);
            // commitNow adds the fragment synchronously, so it is in place before setPresenter
            // runs.
            getSupportFragmentManager().beginTransaction().replace(mContainerId, mFragment).commitNow();
        }
        // This also runs for a restored fragment, which is a new object with no presenter set yet.
        if (mFragment instanceof BrowserFragment) {
            ((BrowserFragment) mFragment).setPresenter(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }

    /**
     * "pha=true" in the query (any case) marks a PHA page, as for the home tabs.
     */
    public static boolean isPhaUrl(String url) {
        try {
            // "pha=TRUE" gives true, while "pha=1" or a missing parameter gives false, since
            // parseBoolean accepts only "true". A null or non-hierarchical URL makes parse or
            // getQueryParameter throw, which also gives false.
            return Boolean.parseBoolean(Uri.parse(url).getQueryParameter("pha"));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The page title replaces the title given by the caller.
     */
    @Override
    public void setTitle(String title) {
        // An empty title from the page keeps the current one. When the title bar is hidden, the
        // call does nothing.
        if (mToolbar != null && !TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // BrowserFragment gets the first chance and returns true when it handled back. PHA
        // fragments are not asked, so for them back goes straight to default handling.
        if (mFragment instanceof BrowserFragment && ((BrowserFragment) mFragment).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Plugins start pages from this activity, so their results arrive here and are handed to the
     * page's fragment (and from there to its plugins).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first listener that returns true takes the result, and neither later listeners nor
        // the fragment see it. The copy-on-write list lets a listener unregister itself during
        // this loop.
        for (OnActivityResultListener listener : mResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void registerOnActivityResultListener(@NonNull OnActivityResultListener listener) {
        // The contains check keeps a listener from being called twice for one result.
        if (!mResultListeners.contains(listener)) {
            mResultListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnActivityResultListener(@NonNull OnActivityResultListener listener) {
        mResultListeners.remove(listener);
    }
}
