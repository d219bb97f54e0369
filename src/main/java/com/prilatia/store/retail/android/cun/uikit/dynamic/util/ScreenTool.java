/*
 * Parses a size string with an optional unit suffix and converts it to whole pixels, scaled by the
 * screen width or by display density.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * Converts the size strings of the dynamic component protocol to pixels. Sizes are in units of a
 * 750-wide design ("375", "375px", "375rpx" or "375wx" is half the screen width) unless they end
 * in "dp".
 */
public class ScreenTool {

    public static final float DESIGN_WIDTH = 750f;

    /**
     * Returns defaultValue for a null, empty or unparsable size.
     */
    public static int getPx(Context context, String size, int defaultValue) {
        if (context == null || TextUtils.isEmpty(size)) {
            return defaultValue;
        }
        // Trimmed and lower-cased first, so "12DP" and " 375px " are read the same way.
        String value = size.trim().toLowerCase();
        boolean isDp = false;
        if (value.endsWith("dp")) {
            isDp = true;
            value = value.substring(0, value.length() - 2);
        } else if (value.endsWith("rpx")) {
            value = value.substring(0, value.length() - 3);
        } else if (value.endsWith("px") || value.endsWith("wx")) {
            value = value.substring(0, value.length() - 2);
        }
        float number;
        try {
            number = Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        if (isDp) {
            // Example: "12dp" at density 3 gives 36.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, context.getResources().getDisplayMetrics()));
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: "375" on a 1080px-wide screen gives 375 * 1080 / 750 = 540. Negative and
        // fractional values are scaled the same way.
        return Math.round(number * screenWidth / DESIGN_WIDTH);
    }
}
