/*
 * Holds the system bar settings for a page, which parse fills from URL query parameters or callers
 * set directly, and carries them between components as a Parcelable. Defaults are a visible
 * navigation bar, non-immersive status, a white status bar color and a dark status bar font.
 */
package com.prilatia.store.retail.framework.browser;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import java.util.Set;

public final class SystemUIParams implements Parcelable {
    public static final Parcelable.Creator<SystemUIParams> CREATOR
            = new Parcelable.Creator<SystemUIParams>() {
        public SystemUIParams createFromParcel(Parcel source) {
            return new SystemUIParams(source);
        }

        public SystemUIParams[] newArray(int size) {
            return new SystemUIParams[size];
        }
    };
    private static final String _STATUS_BAR_FONT = "_statusBar";
    private static final String _TITLE_BAR = "_titleBar";
    private static final String STATUS_BAR_COLOR = "status_bar_color";
    private static final int DEFAULT_STATUS_BAR_COLOR = Color.WHITE;
    private boolean mNavigationBarHidden;
    private boolean mImmersiveStatus;
    @ColorInt
    private int mStatusBarColor = DEFAULT_STATUS_BAR_COLOR;
    /**
     * Stays true unless "_statusBar" is present with a value other than "dark".
     */
    private boolean mStatusBarDarkFont = true;

    public SystemUIParams() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them: navigation hidden, immersive,
     * color, dark font. Both sides must change together.
     */
    public SystemUIParams(Parcel in) {
        mNavigationBarHidden = in.readByte() != 0;
        mImmersiveStatus = in.readByte() != 0;
        mStatusBarColor = in.readInt();
        mStatusBarDarkFont = in.readByte() != 0;
    }

    /**
     * A null or empty string gives the default settings.
     */
    public static SystemUIParams parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return new SystemUIParams();
        }
        return parse(Uri.parse(url));
    }

    public static SystemUIParams parse(Uri uri) {
        SystemUIParams params = new SystemUIParams();
        if (null == uri) return params;
        try {
            Set<String> queryNames = uri.getQueryParameterNames();
            // Opaque URIs make getQueryParameterNames throw, and the catch below then returns the
            // defaults. Any later failure returns whatever was set so far.
            if (null == queryNames || queryNames.isEmpty()) return params;

            // 1. 判断是否隐藏标题栏
            // 当 _titleBar 和 disableNav 同时存在时, 仅 _titleBar=false 或者 disableNav=YES, 会隐藏标题栏
            // 不存在这两个字段的时候, 不隐藏标题栏
            if ((queryNames.contains(_TITLE_BAR) && !Boolean.parseBoolean(uri.getQueryParameter(_TITLE_BAR)))
                    || "YES".equalsIgnoreCase(uri.getQueryParameter("disableNav"))) {
                // Any "_titleBar" value other than "true" (in any case) hides the bar, for example
                // "_titleBar=0", and so does "disableNav=yes". Hiding the bar always turns on
                // immersive status too.
                params.mNavigationBarHidden = true;
                params.mImmersiveStatus = true;
            }

            if (params.mNavigationBarHidden) {
                // 2. 隐藏标题栏时解析状态栏颜色
                String statusBarColor = uri.getQueryParameter(STATUS_BAR_COLOR);
                if (!TextUtils.isEmpty(statusBarColor)) {
                    try {
                        // Read only when the bar is hidden. For example,
                        // "status_bar_color=%23000000" gives black, while an unparseable value
                        // falls back to white.
                        params.mStatusBarColor = Color.parseColor(statusBarColor);
                    } catch (IllegalArgumentException ignore) {
                        params.mStatusBarColor = DEFAULT_STATUS_BAR_COLOR;
                    }
                }
            }

            // 3. 判断是否需要深色字体
            if (queryNames.contains(_STATUS_BAR_FONT)) {
                // "_statusBar=light" gives a light font; an absent key keeps the dark default.
                params.mStatusBarDarkFont = "dark".equalsIgnoreCase(uri.getQueryParameter(_STATUS_BAR_FONT));
            }
        } catch (Throwable t) {
        }
        return params;
    }

    public boolean isStatusBarColorChanged() {
        // Compares against white only, so a color explicitly set to white counts as unchanged.
        return mStatusBarColor != DEFAULT_STATUS_BAR_COLOR;
    }

    public boolean isNavigationBarHidden() {
        return mNavigationBarHidden;
    }

    public void setNavigationBarHidden(boolean enable) {
        mNavigationBarHidden = enable;
    }

    public boolean isImmersiveStatus() {
        return mImmersiveStatus;
    }

    public void setImmersiveStatus(boolean enable) {
        mImmersiveStatus = enable;
    }

    @ColorInt
    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public void setStatusBarColor(@ColorInt int statusBarColor) {
        mStatusBarColor = statusBarColor;
    }

    public boolean isStatusBarDark() {
        return mStatusBarDarkFont;
    }

    public void setStatusBarDark(boolean darkFont) {
        mStatusBarDarkFont = darkFont;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 for true. The order must match the Parcel
        // constructor and readFromParcel.
        dest.writeByte(mNavigationBarHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(mImmersiveStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(mStatusBarColor);
        dest.writeByte(mStatusBarDarkFont ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        mNavigationBarHidden = source.readByte() != 0;
        mImmersiveStatus = source.readByte() != 0;
        mStatusBarColor = source.readInt();
        mStatusBarDarkFont = source.readByte() != 0;
    }
}
