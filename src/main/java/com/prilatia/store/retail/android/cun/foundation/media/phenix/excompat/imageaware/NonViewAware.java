/*
 * Represents an image target with no view, identified only by a photo id. Its drawing calls report
 * success without doing anything, and every other getter returns null, false or a (0, null) pair.
 * Because it has no creator or ticket, the engine's cancelLoadTask and completeLoadTask do nothing
 * for it and checkTaskValid returns false. cancelRetryLoadTask finds no view to notify.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class NonViewAware implements IViewAware {

    public final String mPhotoId;

    public NonViewAware(@NonNull String photoId) {
        mPhotoId = photoId;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }

    @Override
    public boolean setImageDrawable(@DrawableRes int resId, @Nullable Drawable drawable) {
        return true;
    }

    @Override
    public int getId() {
        // Two instances with the same non-empty photo id get the same id and so share one engine
        // entry, while an empty id falls back to this object's identity hash, which makes each
        // instance distinct.
        return TextUtils.isEmpty(mPhotoId) ? super.hashCode() : mPhotoId.hashCode();
    }

    @Nullable
    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean isCollected() {
        return false;
    }

    @NonNull
    @Override
    public Pair<Integer, Drawable> getPlaceHolderDrawable() {
        return new Pair<>(0, null);
    }

    @NonNull
    @Override
    public Pair<Integer, Drawable> getErrorDrawable() {
        return new Pair<>(0, null);
    }

    @Nullable
    @Override
    public PhotoSize getRequiredPhotoSize() {
        return null;
    }

    @Nullable
    @Override
    public LoadPhotoAddition getLoadPhotoAddition() {
        return null;
    }

    @Nullable
    @Override
    public LoadPhotoDisplayListener getLoadPhotoDisplayListener() {
        return null;
    }

    @Nullable
    @Override
    public PhenixCreator getPhenixCreator() {
        return null;
    }

    @Nullable
    @Override
    public PhenixTicket getPhenixTicket() {
        return null;
    }
}
