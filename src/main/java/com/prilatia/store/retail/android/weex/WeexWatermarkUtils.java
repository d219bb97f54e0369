/*
 * Builds watermark drawables from the logged-in user's identity and sets them as a view's
 * background. The resource variant shows the nick only, while the colour-int variant shows the
 * user id and nick separated by two spaces. Both use 12sp text.
 */
package com.prilatia.store.retail.android.weex;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.weex.view.WeexWatermarkDrawable;

import java.util.Locale;

public class WeexWatermarkUtils {

    public static void setWatermarkDrawableRes(View view, @ColorRes int baseTextColorRes, @ColorRes int baseBackgroundColorRes) {
        view.setBackground(buildWatermarkDrawableRes(baseTextColorRes, baseBackgroundColorRes));
    }

    public static Drawable buildWatermarkDrawableRes(@ColorRes int baseTextColorRes, @ColorRes int baseBackgroundColorRes) {
        // Text is taken from the login session at call time, so the drawable shows whoever is
        // logged in when it is built.
        String tbNick = Login.getNick();

        String text = String.format(Locale.getDefault(), "%s", tbNick);

        WeexWatermarkDrawable.Builder builder = new WeexWatermarkDrawable.Builder();
        builder.setText(text)
                .setTextColorRes(baseTextColorRes)
                .setBackgroundColorRes(baseBackgroundColorRes)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        return builder.build();
    }

    public static void setWatermarkDrawable(View view, @ColorInt int baseTextColor, @ColorInt int baseBackgroundColor) {
        view.setBackground(buildWatermarkDrawable(baseTextColor, baseBackgroundColor));
    }

    public static Drawable buildWatermarkDrawable(@ColorInt int baseTextColor, @ColorInt int baseBackgroundColor) {
        String tbUserId = Login.getUserId();
        String tbNick = Login.getNick();

        // The two values are joined by two spaces. String.format renders a null value as the text
        // null.
        String text = String.format(Locale.getDefault(), "%s  %s", tbUserId, tbNick);

        WeexWatermarkDrawable.Builder builder = new WeexWatermarkDrawable.Builder();
        builder.setText(text)
                .setTextColor(baseTextColor)
                .setBackgroundColor(baseBackgroundColor)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        return builder.build();
    }
}
