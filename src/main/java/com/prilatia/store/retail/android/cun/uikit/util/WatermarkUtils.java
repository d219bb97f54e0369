/*
 * Builds watermark drawables labelled with the logged-in user and optionally installs them as a
 * view's background. The Res pair takes color resource ids and shows only the nick; the other pair
 * takes resolved color ints and shows the user id and nick separated by two spaces. Both use 12sp
 * text.
 */
package com.prilatia.store.retail.android.cun.uikit.util;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.cun.uikit.drawable.WatermarkDrawable;

import java.util.Locale;

public class WatermarkUtils {

    public static void setWatermarkDrawableRes(View v, @ColorRes int textColor, @ColorRes int backgroundColor) {
        // Replaces whatever background the view had.
        v.setBackground(buildWatermarkDrawableRes(textColor, backgroundColor));
    }

    public static Drawable buildWatermarkDrawableRes(@ColorRes int textColor, @ColorRes int backgroundColor) {
        // String.format turns a null nick into the text "null" rather than failing.
        String watermarkText = String.format(Locale.getDefault(), "%s", Login.getNick());
        WatermarkDrawable.Builder builder = new WatermarkDrawable.Builder();
        builder.setText(watermarkText)
                .setTextColorRes(textColor)
                .setBackgroundColorRes(backgroundColor)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
        return builder.build();
    }

    public static void setWatermarkDrawable(View v, @ColorInt int textColor, @ColorInt int backgroundColor) {
        v.setBackground(buildWatermarkDrawable(textColor, backgroundColor));
    }

    public static Drawable buildWatermarkDrawable(@ColorInt int textColor, @ColorInt int backgroundColor) {
        // Each call reads the current login values, so a drawable built earlier keeps the old
        // user's text after an account switch.
        String watermarkText = String.format(Locale.getDefault(), "%s  %s", Login.getUserId(), Login.getNick());
        WatermarkDrawable.Builder builder = new WatermarkDrawable.Builder();
        builder.setText(watermarkText)
                .setTextColor(textColor)
                .setBackgroundColor(backgroundColor)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
        return builder.build();
    }
}
