/*
 * Shows and hides a splash screen as a fragment tagged "splash_view" over the activity's content,
 * configured from the app's manifest model. showSplashView checks shouldShowSplashView, adds the
 * fragment with the manifest values in its arguments, and posts hideSplashView on the main thread
 * after the manifest timeout. mHasShown is shared by both methods: it stops a second add and makes
 * hiding a no-op until a show has happened.
 */
package com.taobao.pha.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.SplashViewIconModel;
import com.taobao.pha.core.phacontainer.SplashFragment;

import java.util.ArrayList;

/**
 * Controller for splash view in container.
 */
public class SplashViewController {
    public AppController mAppController;
    public String mPageName;
    public ArrayList<SplashViewIconModel> mIcons = new ArrayList<>();
    public int mSplashViewTimeout; // millisecond
    public String mSplashViewUrl;
    public String mSplashViewHtml;
    public boolean mHasShown = false;

    public SplashViewController(@NonNull AppController appController) {
        mAppController = appController;
        ManifestModel manifestModel = mAppController.getManifestModel();
        // With no manifest the strings stay null and mIcons stays empty, so shouldShowSplashView
        // returns false.
        if (manifestModel != null) {
            mIcons = manifestModel.icons;
            mPageName = manifestModel.pageName;
            mSplashViewTimeout = manifestModel.splashViewTimeout;
            mSplashViewUrl = manifestModel.splashViewUrl;
            mSplashViewHtml = manifestModel.splashViewHtml;
        }
    }

    public boolean showSplashView() {
        if (!shouldShowSplashView()) {
            return false;
        }

        Context context = mAppController.getContext();
        // A context that is not a FragmentActivity, or a splash already shown by this controller,
        // returns false without adding anything.
        if (!mHasShown && context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager == null) {
                // Returns true here even though no fragment was added and mHasShown stays false.
                return true;
            }
            Fragment existFragment = fragmentManager.findFragmentByTag("splash_view");
            // A fragment already under this tag, for example from another controller, is left
            // alone and reported as not shown.
            if (existFragment != null) {
                return false;
            }

            mAppController.getMonitorController().reportStageTime(17);

            // init the fragment
            Bundle bundle = new Bundle();
            // The fragment receives this controller's app instance id along with the manifest
            // values it renders.
            bundle.putLong("AppControllerInstanceId", mAppController.getAppInstanceId());
            bundle.putString("pha_splash_view_name", mPageName);
            bundle.putString("pha_splash_view_url", mSplashViewUrl);
            bundle.putString("pha_splash_view_html", mSplashViewHtml);
            bundle.putSerializable("pha_splash_view_icons", mIcons);
            Fragment fragment = Fragment.instantiate(context, SplashFragment.class.getName(), bundle);
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, at the cost of the transaction being lost on restore.
            fragmentManager.beginTransaction().add(android.R.id.content, fragment, "splash_view").
                    commitAllowingStateLoss();
            mHasShown = true;

            // setup the hide handler
            Handler hideHandler = new Handler(Looper.getMainLooper());
            // Runs after mSplashViewTimeout milliseconds; with no manifest the timeout is 0, so
            // the hide is queued at once.
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSplashView();
                }
            }, mSplashViewTimeout);
            return true;
        }
        return false;
    }

    @UiThread
    public boolean hideSplashView() {
        if (!mHasShown) {
            return false;
        }

        mAppController.getMonitorController().reportStageTime(18);

        Context context = mAppController.getContext();
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager == null) {
                return true;
            }
            Fragment existFragment = fragmentManager.findFragmentByTag("splash_view");
            // With no fragment under the tag, nothing is removed but the method still clears
            // mHasShown and returns true.
            if (existFragment != null) {
                fragmentManager.beginTransaction().remove(existFragment).commitAllowingStateLoss();
            }
        }
        mHasShown = false;
        return true;
    }

    public final boolean shouldShowSplashView() {
        // A page name with no icons is not enough: name "a" with empty icons and no URL or HTML
        // gives false, while any non-empty URL or HTML alone gives true.
        return (!TextUtils.isEmpty(mPageName) && mIcons.size() > 0) ||
            !TextUtils.isEmpty(mSplashViewHtml) ||
            !TextUtils.isEmpty(mSplashViewUrl);
    }
}
