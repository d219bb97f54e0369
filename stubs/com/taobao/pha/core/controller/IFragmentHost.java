// Stand-in for the PHA SDK's fragment host interface (not served): the app's fragment that shows a PHA app.
package com.taobao.pha.core.controller;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IFragmentHost {
    boolean attachToHost(Fragment fragment);

    long getNavStartTime();

    int getStatusBarHeight();

    int getNavigationBarHeight();

    int getNotchHeight();

    boolean isNavigationBarHidden();

    boolean isImmersiveStatus();

    boolean downgrade(@NonNull Uri uri, DowngradeType type, Boolean success);

    boolean back();

    boolean isFragment();

    boolean isTrustedUrl(@NonNull String url);
}
