/*
 * Converts dp to pixels and reads screen size and named dimensions from the display metrics, using
 * AppContext's context when no context is given.
 */
package com.prilatia.store.retail.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.prilatia.store.retail.framework.AppContext;

/**
 * 尺寸与屏幕工具
 */
public class ResourceUtils {

    public static int dip2px(float dipValue) {
        return dipToPx(AppContext.getContext(), dipValue);
    }

    public static int dipToPx(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // and adding 0.5 gives 28.
        return (int) (dipValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The size in pixels of the dimension with this name in the given package, or of the default
     * dimension when that package has none.
     */
    public static int getDimensionSize(Resources resources, String name, String defPackage, int defaultResId) {
        // getIdentifier returns 0 for an unknown name, which goes straight to the default.
        int id = resources.getIdentifier(name, "dimen", defPackage);
        if (id != 0) {
            try {
                return resources.getDimensionPixelSize(id);
            } catch (Resources.NotFoundException ignore) {
                // fall back to the default below
            }
        }
        // Unlike the named lookup, a missing default resource is not caught and throws.
        return resources.getDimensionPixelSize(defaultResId);
    }

    public static Point getScreenDisplay() {
        DisplayMetrics metrics = AppContext.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
