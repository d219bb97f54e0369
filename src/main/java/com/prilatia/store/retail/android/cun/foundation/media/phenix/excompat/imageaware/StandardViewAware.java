/*
 * Wraps a real View for the loader engine and holds it only through a WeakReference, so a pending
 * load does not keep the view reachable. It also carries the Phenix creator fixed at construction,
 * the ticket supplied through setPhenixTicket, and optional size, addition and listener values.
 * Drawing goes through ViewUtils and happens only on the main thread.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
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
import com.prilatia.store.retail.android.cun.foundation.media.utils.ViewUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class StandardViewAware implements IViewAware {

    public static final String TAG = "StandardViewAware";

    public final Reference<View> mViewRef;
    /**
     * This is null when the object is built with the single-argument constructor, and the engine
     * then treats the target as having no task: checkTaskValid returns false and cancelLoadTask
     * only cancels the ticket.
     */
    public final PhenixCreator mPhenixCreator;
    /**
     * This is null until setPhenixTicket is called, and the engine null-checks it before
     * cancelling.
     */
    public PhenixTicket mPhenixTicket;
    @Nullable
    public PhotoSize mRequiredPhotoSize = null;
    @Nullable
    public LoadPhotoAddition mLoadPhotoAddition = null;
    @Nullable
    public LoadPhotoDisplayListener mLoadPhotoDisplayListener = null;

    public StandardViewAware(@NonNull View view) {
        mViewRef = new WeakReference<View>(view);
        mPhenixCreator = null;
    }

    public StandardViewAware(@NonNull View view, @NonNull PhenixCreator creator) {
        mViewRef = new WeakReference<View>(view);
        mPhenixCreator = creator;
    }

    public void setPhenixTicket(PhenixTicket phenixTicket) {
        mPhenixTicket = phenixTicket;
    }

    public void setRequiredPhotoSize(@Nullable PhotoSize requiredPhotoSize) {
        mRequiredPhotoSize = requiredPhotoSize;
    }

    public void setLoadPhotoAddition(@Nullable LoadPhotoAddition loadPhotoAddition) {
        mLoadPhotoAddition = loadPhotoAddition;
    }

    public void setLoadPhotoDisplayListener(@Nullable LoadPhotoDisplayListener loadPhotoDisplayListener) {
        mLoadPhotoDisplayListener = loadPhotoDisplayListener;
    }

    @Nullable
    @Override
    public View getWrappedView() {
        return mViewRef.get();
    }

    @Override
    public boolean isCollected() {
        // This becomes true once the view has been collected, and the engine then rejects the
        // target in checkTaskValid.
        return mViewRef.get() == null;
    }

    @Override
    public int getId() {
        // While the view lives, the id is the view's hashCode, so two wrappers around one view
        // share engine entries and the newer one replaces the older. After collection it falls
        // back to this wrapper's identity hash, so entries stored under the view's hash can no
        // longer be reached through this object.
        View view = mViewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Nullable
    @Override
    public PhenixCreator getPhenixCreator() {
        return mPhenixCreator;
    }

    @NonNull
    @Override
    public PhenixTicket getPhenixTicket() {
        return mPhenixTicket;
    }

    @Nullable
    @Override
    public PhotoSize getRequiredPhotoSize() {
        return mRequiredPhotoSize;
    }

    @NonNull
    @Override
    public Pair<Integer, Drawable> getPlaceHolderDrawable() {
        // Without an addition, both the placeholder and the error pair are (0, null).
        return mLoadPhotoAddition == null ? new Pair<Integer, Drawable>(0, null)
                : new Pair<Integer, Drawable>(mLoadPhotoAddition.getPlaceholderDrawableResId(), mLoadPhotoAddition.getPlaceholderDrawable());
    }

    @NonNull
    @Override
    public Pair<Integer, Drawable> getErrorDrawable() {
        return mLoadPhotoAddition == null ? new Pair<Integer, Drawable>(0, null)
                : new Pair<Integer, Drawable>(mLoadPhotoAddition.getErrorDrawableResId(), mLoadPhotoAddition.getErrorDrawable());
    }

    @Nullable
    @Override
    public LoadPhotoAddition getLoadPhotoAddition() {
        return mLoadPhotoAddition;
    }

    @Nullable
    @Override
    public LoadPhotoDisplayListener getLoadPhotoDisplayListener() {
        return mLoadPhotoDisplayListener;
    }

    @Override
    public boolean setImageDrawable(@DrawableRes int resId, @Nullable Drawable drawable) {

        // Views are changed only on the main thread; from any other thread the call logs, draws
        // nothing and returns false, as it also does when the view is gone.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            View view = mViewRef.get();
            if (view != null) {
                ViewUtils.setDrawable(view, resId, drawable);
                return true;
            }
        } else {
            Log.d(TAG, "cann't set drawable to a view in work-thread!");
        }
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Wraps the bitmap in a BitmapDrawable with null Resources and resource id 0, so the
        // result follows setImageDrawable's thread and view checks.
        return setImageDrawable(0, new BitmapDrawable(null, bitmap));
    }
}
