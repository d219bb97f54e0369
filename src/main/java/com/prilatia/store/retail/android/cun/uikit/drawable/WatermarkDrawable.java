/*
 * A Drawable that fills its bounds with a background colour and then draws a rotated, staggered
 * grid of one text line. The Builder collects the text, colours and size, taking ARGB values or
 * colour resources and any unit TypedValue knows. build() resolves them to pixels and colour ints
 * before the constructor stores them. Alpha and colour filters reach only the text paint; the
 * background colour is drawn as given.
 */
package com.prilatia.store.retail.android.cun.uikit.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilatia.store.retail.framework.AppContext;

/**
 * Background that fills its bounds with a colour and tiles one line of text over it, rotated, so
 * screenshots carry the account that took them.
 */
public class WatermarkDrawable extends Drawable {

    /** Text lines lean up to the right by this many degrees. */
    public static final float ROTATE_DEGREES = -25f;

    /**
     * Carries the text colour and size, and receives alpha and colour filter changes.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text;
    @ColorInt
    public int backgroundColor;

    public WatermarkDrawable(String text, @ColorInt int textColor, @ColorInt int backgroundColor, float textSizePx) {
        // Null becomes empty, and draw then only fills the background.
        this.text = text == null ? "" : text;
        this.backgroundColor = backgroundColor;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The background is filled even when there is no text or the bounds are empty.
        canvas.drawColor(backgroundColor);
        if (TextUtils.isEmpty(text) || bounds.isEmpty()) {
            return;
        }
        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.getTextSize();
        // Gaps of one text width across and four text heights down between the copies.
        float stepX = textWidth * 2;
        float stepY = textHeight * 5;
        // The rotated grid must still cover the corners, so it is drawn over the bounds' diagonal.
        float diagonal = (float) Math.hypot(bounds.width(), bounds.height());
        canvas.save();
        canvas.rotate(ROTATE_DEGREES, bounds.exactCenterX(), bounds.exactCenterY());
        float startX = bounds.exactCenterX() - diagonal / 2;
        float startY = bounds.exactCenterY() - diagonal / 2;
        int row = 0;
        // y is the text baseline, so the first row's glyphs sit above startY.
        for (float y = startY; y < startY + diagonal; y += stepY, row++) {
            // Odd rows are shifted by half a step so the copies do not line up in columns.
            float offset = (row % 2) * (stepX / 2);
            // x starts one half step further left on odd rows, so shifted rows still reach the
            // left edge.
            for (float x = startX - offset; x < startX + diagonal; x += stepX) {
                canvas.drawText(text, x, y, textPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the text fades; the background keeps its own alpha.
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The result depends only on the background, since opaque text over it changes nothing.
        return Color.alpha(backgroundColor) == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    /**
     * Colours may be given as resource ids or as ARGB values; the last call of either kind wins.
     * Resource ids are resolved against the application context when build() runs.
     */
    public static class Builder {
        public String text;
        @ColorInt
        public int textColor = 0x1A000000;
        /**
         * Zero means no resource, and textColor is used instead.
         */
        @ColorRes
        public int textColorRes;
        @ColorInt
        public int backgroundColor = Color.TRANSPARENT;
        @ColorRes
        public int backgroundColorRes;
        /**
         * Any TypedValue unit; resolveTextSize turns textSize into pixels with it.
         */
        public int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        public float textSize = 12f;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            // Clearing the resource id is what lets this later ARGB value win over an earlier
            // resource.
            this.textColorRes = 0;
            return this;
        }

        public Builder setTextColorRes(@ColorRes int textColorRes) {
            // textColor is kept, but a non-zero resource id takes precedence when the colour is
            // resolved.
            this.textColorRes = textColorRes;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            this.backgroundColorRes = 0;
            return this;
        }

        public Builder setBackgroundColorRes(@ColorRes int backgroundColorRes) {
            this.backgroundColorRes = backgroundColorRes;
            return this;
        }

        public Builder setTextSize(int unit, float size) {
            this.textSizeUnit = unit;
            this.textSize = size;
            return this;
        }

        public final int resolveTextColor(Context context) {
            return textColorRes != 0 ? ContextCompat.getColor(context, textColorRes) : textColor;
        }

        public final int resolveBackgroundColor(Context context) {
            return backgroundColorRes != 0 ? ContextCompat.getColor(context, backgroundColorRes) : backgroundColor;
        }

        /**
         * Example: 12 in COMPLEX_UNIT_SP on a display whose scaled density is 3 gives 36px.
         */
        public final float resolveTextSize(Context context) {
            return TypedValue.applyDimension(textSizeUnit, textSize, context.getResources().getDisplayMetrics());
        }

        public WatermarkDrawable build() {
            // Colours and size are resolved here, once; later changes to the Builder do not reach
            // the built drawable.
            Context context = AppContext.getContext();
            return new WatermarkDrawable(text, resolveTextColor(context), resolveBackgroundColor(context), resolveTextSize(context));
        }
    }
}
