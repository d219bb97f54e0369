/*
 * Keeps process-wide toolbar defaults in static fields, which CunToolbarAttrs copies when it is
 * constructed. The builder's setters write straight to these statics rather than to the instance
 * the builder holds. Each setter therefore changes the defaults for every attrs object created
 * afterwards, and it takes effect as soon as it runs, with no final build step.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.data;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.prilatia.store.retail.android.R;

/**
 * 默认值
 */
public class CunToolbarDefaultValue {

    public static CharSequence title = null;
    public static String titleTextColor = "#FFFFFF";

    public static CunTitleGravity titleGravity = CunTitleGravity.Center;
    public static String backgroundColor = "#1774FF";
    public static boolean navigationEnable = true;
    @DrawableRes
    public static int navigationResId = R.drawable.cun_toolbar_back;
    public static String alwaysIconColor = "#FFFFFF";
    public static String moreIconColor = "#ff333333";
    public static boolean defaultMenuEnable = false;
    public static boolean showBottomSeparate = false;
    public static String separateColor = "#fff3f3f3";
    public static int separateHeight = 1;//1像素
    public static int shadowElevation = 0;//默认无阴影

    public static String popWindowColor = null;
    public static String popWindowDividerColor = null;
    public static String popWindowTitleColor = "#ff333333";

    /**
     * Returns a builder that wraps a fresh instance. The class declares only static fields, so
     * that instance carries no values of its own.
     */
    public static CunToolBarValueBuilder newBuilder() {
        return new CunToolBarValueBuilder(new CunToolbarDefaultValue());
    }


    public static class CunToolBarValueBuilder {
        public CunToolbarDefaultValue value;

        public CunToolBarValueBuilder(CunToolbarDefaultValue value) {
            this.value = value;
        }


        /**
         * Unlike the color setters, this stores null as given, which clears the title default.
         */
        public CunToolBarValueBuilder setTitle(String title) {
            CunToolbarDefaultValue.title = title;
            return this;
        }


        /**
         * Only the exact lowercase string "center" selects Center. Null, "Center", "left" and any
         * other value select Left.
         */
        public CunToolBarValueBuilder setTitleGravity(String titleGravity) {
            if ("center".equals(titleGravity)) {
                CunToolbarDefaultValue.titleGravity = CunTitleGravity.Center;
            } else {
                CunToolbarDefaultValue.titleGravity = CunTitleGravity.Left;
            }
            return this;
        }


        /**
         * Null or empty input keeps the current color. Any other string is stored as given, with
         * no format check.
         */
        public CunToolBarValueBuilder setTitleTextColor(String titleTextColor) {
            if (!TextUtils.isEmpty(titleTextColor)) {
                CunToolbarDefaultValue.titleTextColor = titleTextColor;
            }
            return this;
        }

        /**
         * Same rule as the title color: empty input is ignored and anything else replaces the
         * default.
         */
        public CunToolBarValueBuilder setBackgroundColor(String backgroundColor) {
            if (!TextUtils.isEmpty(backgroundColor)) {
                CunToolbarDefaultValue.backgroundColor = backgroundColor;
            }
            return this;
        }

        public CunToolBarValueBuilder setNavigationEnable(boolean navigationEnable) {
            CunToolbarDefaultValue.navigationEnable = navigationEnable;
            return this;
        }

    }
}
