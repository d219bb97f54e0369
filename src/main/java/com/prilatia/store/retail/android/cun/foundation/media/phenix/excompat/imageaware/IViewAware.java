/*
 * Adapts an image target for the loader engine. getId is the int key the engine's maps use, and
 * isCollected and getWrappedView tell whether a live view remains. Placeholder and error images
 * come as (resource id, drawable) pairs, and the Phenix creator and ticket let the engine compare
 * URLs and cancel requests.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.foundation.media.model.LoadPhotoAddition;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;

public interface IViewAware {

    boolean setImageBitmap(Bitmap bitmap);

    boolean setImageDrawable(@DrawableRes int resId, @Nullable Drawable drawable);

    int getId();

    @Nullable View getWrappedView();

    boolean isCollected();

    @NonNull Pair<Integer, Drawable> getPlaceHolderDrawable();

    @NonNull Pair<Integer, Drawable> getErrorDrawable();

    @Nullable PhotoSize getRequiredPhotoSize();

    @Nullable LoadPhotoAddition getLoadPhotoAddition();

    @Nullable LoadPhotoDisplayListener getLoadPhotoDisplayListener();

    @Nullable PhenixCreator getPhenixCreator();

    @Nullable PhenixTicket getPhenixTicket();
}
