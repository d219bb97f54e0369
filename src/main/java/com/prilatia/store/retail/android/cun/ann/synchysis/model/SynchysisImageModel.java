/*
 * Data for the image template. It holds a photo id and key, an ImageViewProperty used as the root,
 * and optional placeholder and error images. Each of those images can be given either as a
 * drawable resource id or as a Drawable, never both. Size, scale type, dynamic height and ratio
 * setters forward to imageProperty. The `useActualHeightWidthRatio` flag lives on the model
 * itself. Setting the second form of an image after the first throws IllegalStateException. A
 * resource id of zero or less throws IllegalArgumentException.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.model;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisType;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ImageViewProperty;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;

/**
 * desc : 图片模板的数据模型
 */
public class SynchysisImageModel implements ISynchysisModel {

    /**
     * Marks "no resource id set". The resource id setters accept only values above it, and the
     * Drawable setters treat anything above it as already set.
     */
    public static final int INVALID_RES_ID = 0;

    public String photoId;
    public String key;

    /**
     * Read and written only by isDynamicHeightWidthRatio and setDynamicHeightWidthRatio. It is
     * separate from the dynamic height flag on imageProperty, which
     * setFixHeightWidthRatio(boolean) changes.
     */
    public boolean useActualHeightWidthRatio = true;

    public int placeholderDrawableResId = INVALID_RES_ID;
    public Drawable placeholderDrawable;
    public int errorDrawableResId = INVALID_RES_ID;
    public Drawable errorDrawable;
    
    public final ImageViewProperty imageProperty;

    public SynchysisImageModel() {
        imageProperty = new ImageViewProperty();

        imageProperty.setPadding(12f,6f,12f,6f)
        .setBackgroundColor(Color.WHITE);
        
        // Dynamic height is on by default, alongside the white background and the 12/6/12/6
        // padding set just above.
        imageProperty.setDynamicHeight(true);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setWidth(@IntRange(from = ViewGroup.LayoutParams.WRAP_CONTENT) int width){
        imageProperty.setWidth(width);
    }

    public void setHeight(@IntRange(from = ViewGroup.LayoutParams.WRAP_CONTENT) int height){
        imageProperty.setHeight(height);
    }

    public boolean isDynamicHeightWidthRatio() {
        return useActualHeightWidthRatio;
    }

    public void setDynamicHeightWidthRatio(boolean useActualHeightWidthRatio) {
        this.useActualHeightWidthRatio = useActualHeightWidthRatio;
    }

    /**
     * The boolean overload changes the property's dynamic height flag, not
     * `useActualHeightWidthRatio`.
     */
    public void setFixHeightWidthRatio(boolean useActualHeightWidthRatio) {
        imageProperty.setDynamicHeight(useActualHeightWidthRatio);
    }

    /**
     * The float overload stores the height-to-width ratio on the property. It does not change
     * either dynamic flag.
     */
    public void setFixHeightWidthRatio(float heightWidthRatio) {
        imageProperty.setHeightWidthRatio(heightWidthRatio);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageProperty.setScaleType(scaleType);
    }

    @DrawableRes
    public int getPlaceholderDrawableResId() {
        return placeholderDrawableResId;
    }

    @SuppressLint("ResourceType")
    public void setPlaceholderDrawableResId(@DrawableRes int placeholderDrawableResId) {
        // Rejects 0 (INVALID_RES_ID) and negative ids.
        if (placeholderDrawableResId <= INVALID_RES_ID) {
            throw new IllegalArgumentException("plz set valid placeholder drawableRes Id");
        }
        
        // If a Drawable was set first, it blocks the resource id, so only one placeholder source
        // can be set.
        if (placeholderDrawable != null) {
            throw new IllegalStateException("u have been set placeholder drawable");
        }
        
        this.placeholderDrawableResId = placeholderDrawableResId;
    }
    
    @Nullable
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }
    
    public void setPlaceholderDrawable(@NonNull Drawable placeholderDrawable) {
        // The mirror check: an id above 0 that was set earlier blocks the Drawable. Because the id
        // setter refuses 0, there is no way to clear it back.
        if (placeholderDrawableResId > INVALID_RES_ID) {
            throw new IllegalStateException("u have been set placeholder drawableRes");
        }
        
        this.placeholderDrawable = placeholderDrawable;
    }

    @DrawableRes
    public int getErrorDrawableResId() {
        return errorDrawableResId;
    }

    @SuppressLint("ResourceType")
    public void setErrorDrawableResId(@DrawableRes int errorDrawableResId) {
        // As with the placeholder, 0 or a negative id is rejected.
        if (errorDrawableResId <= INVALID_RES_ID) {
            throw new IllegalArgumentException("plz set valid error drawableRes Id");
        }
        
        // An error Drawable that was already set blocks the resource id form.
        if (errorDrawable != null) {
            throw new IllegalStateException("u have been set error drawable");
        }
        
        this.errorDrawableResId = errorDrawableResId;
    }
    
    @Nullable
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }
    
    public void setErrorDrawable(@NonNull Drawable errorDrawable) {
        // An error resource id that was already set blocks the Drawable form.
        if (errorDrawableResId > INVALID_RES_ID) {
            throw new IllegalStateException("u have been set error drawableRes");
        }
        
        this.errorDrawable = errorDrawable;
    }

    public ImageViewProperty getImageProperty() {
        return imageProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        // The root is imageProperty, the same object getImageProperty returns.
        return imageProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.IMAGE;
    }
}
