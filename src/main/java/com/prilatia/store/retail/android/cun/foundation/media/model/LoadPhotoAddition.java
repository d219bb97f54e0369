/*
 * Immutable placeholder and error image settings for photo loading, each given either as a
 * drawable resource id or as a Drawable. The Builder keeps at most one source per slot: setting
 * the resource id clears the Drawable and the reverse. Invalid input is logged and ignored,
 * leaving the previous value in place. For example, setPlaceholderDrawableResId(5) then
 * setPlaceholderDrawable(d) leaves id 0 and d, and a following setPlaceholderDrawableResId(-1)
 * only logs and keeps d. build copies the four fields, so later builder changes do not affect
 * objects already built.
 */
package com.prilatia.store.retail.android.cun.foundation.media.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 使用{@link Builder}来构造LoadPhotoAddition对象。
 */
public final class LoadPhotoAddition {

    /**
     * Marks a slot with no resource id. The Builder starts both id slots at this value and resets
     * an id to it when a Drawable is set.
     */
    public static final int INVALID_RESID = 0;

    public final int placeholderDrawableResId;
    @Nullable
    public final Drawable placeholderDrawable;
    public final int errorDrawableResId;
    @Nullable
    public final Drawable errorDrawable;

    private LoadPhotoAddition(Builder builder) {
        this.placeholderDrawableResId = builder.placeholderDrawableResId;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.errorDrawableResId = builder.errorDrawableResId;
        this.errorDrawable = builder.errorDrawable;
    }

    /**
     * Please use {@link LoadPhotoAddition.Builder} to create <code>LoadPhotoAddition</code> object.
     * <p>
     * Or you can set the {@link LoadPhotoAddition.Builder#placeholderDrawableResId} or
     * {@link LoadPhotoAddition.Builder#errorDrawableResId} to {@link LoadPhotoAddition#INVALID_RESID}.
     *
     * @param placeholderResId the placeholder drawable res id
     * @param errorResId the error drawable res id
     */
    @Deprecated
    public LoadPhotoAddition(@DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        // Unlike the Builder, this constructor stores any id values, including zero or negative
        // ones, and leaves both Drawables null.
        this.placeholderDrawableResId = placeholderResId;
        this.placeholderDrawable = null;
        this.errorDrawableResId = errorResId;
        this.errorDrawable = null;
    }

    @DrawableRes
    public int getPlaceholderDrawableResId() {
        return placeholderDrawableResId;
    }

    @Nullable
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    @DrawableRes
    public int getErrorDrawableResId() {
        return errorDrawableResId;
    }

    @Nullable
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public static class Builder {

        public int placeholderDrawableResId;
        @Nullable
        public Drawable placeholderDrawable;
        public int errorDrawableResId;
        @Nullable
        public Drawable errorDrawable;

        public Builder() {
            this.placeholderDrawableResId = LoadPhotoAddition.INVALID_RESID;
            this.placeholderDrawable = null;
            this.errorDrawableResId = LoadPhotoAddition.INVALID_RESID;
            this.errorDrawable = null;
        }

        @SuppressLint("ResourceType")
        public Builder setPlaceholderDrawableResId(@DrawableRes int resId) {
            // Only positive ids are accepted. Zero or a negative id keeps whatever id or Drawable
            // was set before.
            if (resId > 0) {
                this.placeholderDrawableResId = resId;
                this.placeholderDrawable = null;
            } else {
                Log.d("Media", "the placeholder drawable res id is invalid!");
            }
            return this;
        }

        public Builder setPlaceholderDrawable(@NonNull Drawable drawable) {
            this.placeholderDrawable = drawable;
            this.placeholderDrawableResId = LoadPhotoAddition.INVALID_RESID;
            return this;
        }

        public Builder setPlaceholderBitmap(@NonNull Bitmap bitmap) {
            // A recycled bitmap is rejected and the slot keeps its previous value. Otherwise the
            // bitmap is wrapped in a BitmapDrawable and goes through setPlaceholderDrawable, which
            // clears the resource id.
            if (bitmap.isRecycled()) {
                Log.d("Media", "the placeholder bitmap is invalid and it has been recycled!");
            } else {
                setPlaceholderDrawable(new BitmapDrawable(null, bitmap));
            }
            return this;
        }

        @SuppressLint("ResourceType")
        public Builder setErrorDrawableResId(@DrawableRes int resId) {
            // Same rule as the placeholder id: only positive ids replace the slot, and doing so
            // clears errorDrawable.
            if (resId > 0) {
                this.errorDrawableResId = resId;
                this.errorDrawable = null;
            } else {
                Log.d("Media", "the error drawable res id is invalid!");
            }
            return this;
        }

        public Builder setErrorDrawable(@NonNull Drawable drawable) {
            this.errorDrawable = drawable;
            this.errorDrawableResId = LoadPhotoAddition.INVALID_RESID;
            return this;
        }

        public Builder setErrorBitmap(@NonNull Bitmap bitmap) {
            // Same rule as setPlaceholderBitmap, applied to the error slot.
            if (bitmap.isRecycled()) {
                Log.d("Media", "the error bitmap is invalid and it has been recycled!");
            } else {
                setErrorDrawable(new BitmapDrawable(null, bitmap));
            }
            return this;
        }

        public LoadPhotoAddition build() {
            return new LoadPhotoAddition(this);
        }

    }

}
