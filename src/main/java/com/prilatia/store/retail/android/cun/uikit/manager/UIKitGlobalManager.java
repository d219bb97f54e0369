/*
 * Holds one process-wide theme palette: the singleton's constructor builds a fixed default color
 * set, and callers may install their own palette, which the getter then returns in place of the
 * default.
 */
package com.prilatia.store.retail.android.cun.uikit.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.uikit.materialtheme.bean.MaterialThemeColorBean;

public final class UIKitGlobalManager {

    @NonNull
    public static UIKitGlobalManager getInstance() {
        // The holder class is initialized on first access, so the instance and its default palette
        // are built lazily and only once, guarded by the JVM's class initialization.
        return InnerHolder.INSTANCE;
    }

    @Nullable
    public MaterialThemeColorBean materialThemeColorBean;

    @NonNull
    public final MaterialThemeColorBean defaultMaterialThemeColorBean;

    private UIKitGlobalManager() {
        final MaterialThemeColorBean.Builder builder1 = new MaterialThemeColorBean.Builder();
        builder1.setPrimaryColor("#FFF8F8F8")
                .setDarkPrimaryColor("#FFF8F8F8")
                .setLightPrimaryColor("#AA1996E6")
                .setTitleTextColor("#1996E6")
                .setIconColor("#1996E6")
                .setAccentColor("#1996E6")
                .setPrimaryTextColor("#333333")
                .setSecondaryTextColor("#666666")
                .setDividerColor("#CCCCCC");
        defaultMaterialThemeColorBean = builder1.build();
    }

    public void setMaterialThemeColorBean(@NonNull MaterialThemeColorBean materialThemeColorBean) {
        this.materialThemeColorBean = materialThemeColorBean;
    }

    @NonNull
    public MaterialThemeColorBean getMaterialThemeColorBean() {
        // Until a palette is installed the field is null and the default is returned, so callers
        // never receive null here.
        return materialThemeColorBean == null ? defaultMaterialThemeColorBean :
                materialThemeColorBean;
    }

    public static class InnerHolder {
        public static final UIKitGlobalManager INSTANCE = new UIKitGlobalManager();
    }

}
