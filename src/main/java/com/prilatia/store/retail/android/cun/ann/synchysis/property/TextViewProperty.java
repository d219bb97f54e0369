/*
 * Holds text styling for a TextView (size, color, gravity, line count, ellipsizing and
 * selectability), set through chained setters and written to the view by applyView after the
 * inherited layout settings. setEllipsize and applyView work together: a marquee forces one line,
 * and applyView turns a line count of one into single-line mode.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.property;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.utils.AppUtils;

public class TextViewProperty extends ViewProperty {
    public float textSize = 12;
    @ColorInt
    public int textColor = Color.BLACK;
    public int textGravity = Gravity.LEFT;
    public int textLines = -1;// -1 不设置
    public @Nullable
    TextUtils.TruncateAt ellipsize = null;
    public boolean selectable = false;
    public boolean autoLink = false;

    public TextViewProperty setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextViewProperty setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextViewProperty setTextColor(String textColor) {
        try {
            // Color.parseColor throws on a malformed string; the exception is swallowed, so the
            // previous color stays, which is black by default.
            this.textColor = Color.parseColor(textColor);
        } catch (Exception ex) {
            // do nothing
        }
        return this;
    }

    public TextViewProperty setTextGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    public TextViewProperty setTextLines(int textLines) {
        this.textLines = textLines;
        return this;
    }

    public TextViewProperty setEllipsize(@Nullable TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        if (ellipsize == TextUtils.TruncateAt.MARQUEE) {
            // 当跑马灯生效时，必须为SingleLine
            this.textLines = 1;
        }
        return this;
    }

    public TextViewProperty setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public TextViewProperty setAutoLink(boolean autoLink) {
        this.autoLink = autoLink;
        return this;
    }

    public boolean isAutoLink() {
        return autoLink;
    }

    @Override
    public void applyView(@NonNull View view) {
        super.applyView(view);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            // The first argument adds 1.0 px of extra spacing and the second multiplies line
            // height by 1.5.
            textView.setLineSpacing(1.0f, 1.5f); //行间距
            textView.setGravity(textGravity);

            // The view's setter is called only when the value differs from what the view already
            // has.
            if (this.ellipsize != textView.getEllipsize()) {
                textView.setEllipsize(this.ellipsize);
            }

            // Both branches give single-line mode when textLines is 1. Above 1 the count is fixed,
            // e.g. 3 calls setLines(3); -1 (unset) or 0 leaves the view's line settings as they
            // were.
            if (checkNeedSingleLine(this.ellipsize) && this.textLines == 1) {
                textView.setSingleLine(true);
            } else {
                if (this.textLines == 1) {
                    textView.setSingleLine(true);
                } else if (this.textLines > 1) {
                    textView.setLines(this.textLines);
                }
            }

            // Selectability is written on every apply, so a recycled view that was selectable
            // becomes unselectable when this is false.
            textView.setTextIsSelectable(this.selectable);
        } else if (AppUtils.isAppDebug()) {
            throw new IllegalStateException("the parameter view should be a textView and also shouldn't be null");
        }
    }

    /**
     * True only for START, MIDDLE and MARQUEE; END and null return false.
     */
    public static boolean checkNeedSingleLine(@Nullable TextUtils.TruncateAt te) {
        return te != null && (te == TextUtils.TruncateAt.START ||
                te == TextUtils.TruncateAt.MIDDLE || te == TextUtils.TruncateAt.MARQUEE);
    }
}
