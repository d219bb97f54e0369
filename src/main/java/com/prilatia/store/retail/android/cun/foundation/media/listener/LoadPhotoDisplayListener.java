package com.prilatia.store.retail.android.cun.foundation.media.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Callbacks for the stages of loading a photo into a view; every argument is non-null.
 */
public interface LoadPhotoDisplayListener {

    /**
     * called when the image is displayed using ImageView.
     *
     * @param loadedBitmap the loading bitmap
     * @param view the view
     */
    void onLoadBitmap(@NonNull Bitmap loadedBitmap, @NonNull ImageView view);

    /**
     * called when the image is displayed NOT using ImageView.
     *
     * @param loadedBitmap the loading bitmap
     * @param view the view
     */
    void onLoadBitmap(@NonNull Bitmap loadedBitmap, @NonNull View view);

    /**
     * called when load placeholder.
     *
     * @param view the view
     */
    void onLoadPlaceholder(@NonNull View view);

    /**
     * called when load bitmap failed.
     *
     * @param view the view
     */
    void onLoadFail(@NonNull View view);

}
