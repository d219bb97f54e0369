/*
 * Static helpers that put a drawable on a view: an ImageView gets it as its image and any other
 * view gets it as its background, with a drawable resource id as the fallback when no drawable is
 * given.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewUtils {

    public static final int INVALID_RES_ID = 0;

    @SuppressLint("ResourceType")
    public static void setDrawable(@NonNull View view, @DrawableRes int defaultResId, @Nullable Drawable drawable) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // A drawable always wins over the resource id. An id of 0 or below counts as absent,
            // and with neither the view keeps its current image or background.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else if (defaultResId > INVALID_RES_ID) {
                imageView.setImageResource(defaultResId);
            }
        } else {
            if (drawable != null) {
                setBackgroundDrawable(view, drawable);
            } else if (defaultResId > INVALID_RES_ID) {
                setBackgroundDrawable(view, defaultResId);
            }
        }
    }

    public static Drawable getDrawableByResId(@NonNull Context context, @DrawableRes int resId) {
        // Loads with a null theme, so no theme is applied to the drawable.
        return context.getResources().getDrawable(resId, null);
    }

    public static void setBackgroundDrawable(@NonNull View view, @NonNull Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackgroundDrawable(@NonNull View view, @DrawableRes int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setBackgroundBitmap(@NonNull View view, @NonNull Bitmap bitmap) {
        setBackgroundDrawable(view, new BitmapDrawable(null, bitmap));
    }

}
