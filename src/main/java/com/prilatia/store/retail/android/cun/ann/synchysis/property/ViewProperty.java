/*
 * Stores layout and appearance settings for an Android view (size, visibility, padding, margins,
 * background) and writes them to a view in applyView. Setters return this for chaining. Padding
 * and margins arrive in dp and are converted to pixels at once, so the fields hold pixel values.
 * Subclasses add their own settings and must call this applyView first. checkFitLayoutParams lets
 * applyView skip rewriting layout params that already match.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.property;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewProperty {
    /**
     * Width and height hold either a pixel size or the layout constants MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2), hence the lower bound of -2 on the setters.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public @Visibility
    int visibility = View.VISIBLE;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;
    public Drawable backgroundDrawable;

    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    /**
     * @param width >= -2
     */
    public ViewProperty setWidth(@IntRange(from = -2) int width) {
        this.width = width;
        return this;
    }

    /**
     * @param height >= -2
     */
    public ViewProperty setHeight(@IntRange(from = -2) int height) {
        this.height = height;
        return this;
    }

    public ViewProperty setVisibility(@Visibility int visibility) {
        this.visibility = visibility;
        return this;
    }

    /**
     * @param left dp
     * @param top  dp
     **/
    public ViewProperty setPadding(float left, float top, float right, float bottom) {
        // A negative argument leaves that side unchanged, so setPadding(-1, 8, -1, 8) updates only
        // top and bottom. The application context is used for the dp-to-px conversion.
        Application application = AppContext.getApplication();
        if (left >= 0) {
            this.paddingLeft = ResourceUtils.dipToPx(application, left);
        }

        if (top >= 0) {
            this.paddingTop = ResourceUtils.dipToPx(application, top);
        }

        if (right >= 0) {
            this.paddingRight = ResourceUtils.dipToPx(application, right);
        }

        if (bottom >= 0) {
            this.paddingBottom = ResourceUtils.dipToPx(application, bottom);
        }

        return this;
    }

    /**
     * @param left dp
     * @param top  dp
     **/
    public ViewProperty setMargin(float left, float top, float right, float bottom) {
        // Follows the same rules as setPadding: a negative value keeps the current margin, and
        // other values are converted from dp to px.
        Application application = AppContext.getApplication();
        if (left >= 0) {
            this.marginLeft = ResourceUtils.dipToPx(application, left);
        }

        if (top >= 0) {
            this.marginTop = ResourceUtils.dipToPx(application, top);
        }

        if (right >= 0) {
            this.marginRight = ResourceUtils.dipToPx(application, right);
        }

        if (bottom >= 0) {
            this.marginBottom = ResourceUtils.dipToPx(application, bottom);
        }
        return this;
    }

    public ViewProperty setBackgroundColor(@ColorInt int color) {
        this.backgroundDrawable = new ColorDrawable(color);
        return this;
    }

    public ViewProperty setBackgroundColor(String color) {
        try {
            // An unparseable string is swallowed and the existing background is kept.
            int targetColor = Color.parseColor(color);
            this.backgroundDrawable = new ColorDrawable(targetColor);
        } catch (Exception ex) {
            // do nothing
        }
        return this;
    }

    public ViewProperty setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    @CallSuper
    public void applyView(@NonNull View view) {
        // Width, height and margins are written only when the view already has margin-aware layout
        // params; with other params, size and margins are left untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Skipping setLayoutParams when all six values already match avoids a needless layout
            // request on rebind.
            if (!checkFitLayoutParams(params)) {
                params.width = width;
                params.height = height;
                params.leftMargin = marginLeft;
                params.topMargin = marginTop;
                params.rightMargin = marginRight;
                params.bottomMargin = marginBottom;
                view.setLayoutParams(params);
            }
        }
        if (view.getVisibility() != this.visibility) {
            view.setVisibility(this.visibility);
        }
        view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        // A null drawable removes any background, so a recycled view does not keep a previous
        // item's background.
        view.setBackground(this.backgroundDrawable);
    }

    /**
     * Declared final so every subclass compares the same six fields that applyView writes.
     */
    public final boolean checkFitLayoutParams(ViewGroup.MarginLayoutParams params) {
        return params.width == width &&
                params.height == height &&
                params.leftMargin == marginLeft &&
                params.topMargin == marginTop &&
                params.rightMargin == marginRight &&
                params.bottomMargin == marginBottom;
    }
}
