/*
 * Parses int, float and double text with a fallback value: null or empty text returns the default
 * silently, and text that fails to parse is logged and also returns the default.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.service.Logger;

public final class NumberUtil {
    public static int parseInt(@Nullable String text, int defValue) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // Integer.parseInt rejects surrounding spaces, so " 5" gives defValue, whereas
                // Float.parseFloat and Double.parseDouble trim whitespace and accept it.
                defValue = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return defValue;
    }

    public static float parseFloat(@Nullable String text, float defValue) {
        if (!TextUtils.isEmpty(text)) {
            try {
                defValue = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return defValue;
    }

    public static double parseDouble(@Nullable String text, double defValue) {
        if (!TextUtils.isEmpty(text)) {
            try {
                defValue = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return defValue;
    }

}
