package com.prilatia.store.retail.android.cun.uikit.materialtheme.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

/**
 * The global configuration for immerse mode.
 */
public final class ImmerseGlobalConfig {
    /**
     * Get the status bar height from system resource id
     */
    public static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    /**
     * Singleton instance.
     */
    public static ImmerseGlobalConfig INSTANCE = null;
    /**
     * Current status bar height.
     */
    public final int mStatusBarHeight;

    /**
     * Initialize {@link ImmerseGlobalConfig} with application context.
     *
     * @param context Application context
     */
    public static void init(@NonNull Context context) {
        // Double-checked locking means only the first context passed is used; later calls with
        // another context are ignored.
        if (INSTANCE == null) {
            synchronized (ImmerseGlobalConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImmerseGlobalConfig(context);
                }
            }
        }
    }

    /**
     * Get the singleton instance.
     *
     * @return Singleton instance, created from the application context if {@link #init(Context)} was not called
     */
    @NonNull
    public static ImmerseGlobalConfig getInstance() throws IllegalStateException {
        // This lazy path takes no lock, so a race with init could build two instances; both read
        // the same resource, so the height matches.
        if (INSTANCE == null) {
            INSTANCE = new ImmerseGlobalConfig(AppContext.getContext());
        }
        return INSTANCE;
    }

    /**
     * Initialize with application context.
     *
     * @param context Application context
     */
    public ImmerseGlobalConfig(@NonNull Context context) {
        // Reads the platform "status_bar_height" dimension from the "android" package and falls
        // back to the app's own dimen when it cannot be resolved.
        mStatusBarHeight = ResourceUtils
            .getDimensionSize(context.getResources(), STATUS_BAR_HEIGHT_RES_NAME, "android", R.dimen.cun_uikit_status_bar_height);
    }

    /**
     * Get the system status bar height.
     *
     * @return Status bar height in pixel
     */
    public int getStatusBarHeight() {
        // Fixed when the instance is built; it does not follow later configuration changes.
        return mStatusBarHeight;
    }
}
