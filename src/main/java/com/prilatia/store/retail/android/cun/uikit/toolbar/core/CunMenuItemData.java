/*
 * Holds one menu entry: an icon resource id or icon URL, a title and a tap listener, plus a fluent
 * builder that fills it. The fields are public and mutable. The builder writes straight into the
 * instance it wraps, so build returns that same object, and setter calls made after build still
 * change it.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.core;

import androidx.annotation.DrawableRes;

import com.prilatia.store.retail.android.cun.uikit.toolbar.callback.CunMenuOnClickListener;

/**
 * 更多菜单项  数据集
 */
public class CunMenuItemData {

    /**
     * Zero means no resource, and CunMenuAdapter then falls back to iconUrl.
     */
    @DrawableRes
    public int iconId;
    public String iconUrl;
    public String title;
    public CunMenuOnClickListener listener;

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public CunMenuOnClickListener getListener() {
        return listener;
    }

    /**
     * Each call starts from a new empty item, so builders never share data.
     */
    public static MenuDataBuilder newBuilder() {
        return new MenuDataBuilder(new CunMenuItemData());
    }

    @Override
    public String toString() {
        return "toString[ iconId = " + iconId
                + ",iconUrl = " + iconUrl
                + ",title = " + title
                + ",listener = " + listener + "]";
    }


    public static class MenuDataBuilder {

        public CunMenuItemData data;

        public MenuDataBuilder(CunMenuItemData data) {
            this.data = data;
        }

        public MenuDataBuilder setIconId(@DrawableRes int iconId) {
            data.iconId = iconId;
            return this;
        }

        public MenuDataBuilder setIconUrl(String iconUrl) {
            data.iconUrl = iconUrl;
            return this;
        }

        public MenuDataBuilder setTitle(String title) {
            data.title = title;
            return this;
        }

        public MenuDataBuilder setListener(CunMenuOnClickListener listener) {
            data.listener = listener;
            return this;
        }

        /**
         * Returns the wrapped instance itself, not a copy.
         */
        public CunMenuItemData build() {
            return data;
        }
    }
}
