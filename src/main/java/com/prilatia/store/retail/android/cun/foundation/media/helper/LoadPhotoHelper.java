/*
 * Singleton that loads a photo identity into a View through Phenix. loadPhoto configures a
 * PhenixCreator (size limit, placeholder and error drawables, cache-only or retry rules picked
 * from the identity's scheme), wraps the view in a StandardViewAware that carries the size,
 * addition and display listener, registers the task with the loader engine, attaches the three
 * listeners and only then calls fetch. Each listener asks the engine's checkTaskValid before
 * touching the view, so results for a task the engine no longer treats as valid are not displayed.
 * The success and fail listeners end by calling completeLoadTask, and cancelLoadPhoto asks the
 * engine to force-cancel the task for a view.
 */
package com.prilatia.store.retail.android.cun.foundation.media.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.foundation.media.model.LoadPhotoAddition;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.CacheKeyGenerator;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.CunRetryHandler;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.ILoaderEngine;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.PhenixLoaderEngine;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware.IViewAware;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware.StandardViewAware;
import com.prilatia.store.retail.framework.utils.AppUtils;

/**
 * the helper for <code>loading photo</code>
 *
 * @ProjectName: CunMedia
 */

public final class LoadPhotoHelper {

    /**
     * The shared Phenix instance, fetched once in the constructor and used for every load.
     */
    public final Phenix mPhenix;

    /**
     * The static listener classes cannot reach this field through an outer instance, so they read
     * it through InnerHolder.INSTANCE.
     */
    public final ILoaderEngine mLoaderEngine;

    /**
     * Holder idiom: the instance is created when InnerHolder is first initialised, which the JVM's
     * class initialisation runs once, even across threads.
     */
    public static LoadPhotoHelper getInstance() {
        return InnerHolder.INSTANCE;
    }

    private LoadPhotoHelper() {
        this.mPhenix = Phenix.instance();
        this.mLoaderEngine = new PhenixLoaderEngine();
    }

    /**
     * load the photoIdentity into view
     *
     * @param photoIdentity the unique identity of the photo
     * @param view          the destination view
     * @param photoSize     can be null
     * @param addition      the additional info when load photo
     * @param listener      the callback of handling load result
     */
    @SuppressLint("ResourceType")
    public void loadPhoto(@NonNull String photoIdentity, @NonNull View view, @Nullable PhotoSize photoSize, @Nullable
            LoadPhotoAddition addition, @Nullable LoadPhotoDisplayListener listener) {
        // A null or empty identity throws in debug builds; in release it returns silently, with no
        // listener callback and no task registered.
        if (TextUtils.isEmpty(photoIdentity)) {
            if (AppUtils.isDebugMode()) {
                throw new NullPointerException("the parameter photoId shouldn't be null!");
            }
            return;
        }

        PhenixCreator creator = mPhenix.load(photoIdentity, new CacheKeyGenerator())
                .preloadWithSmall(true) // 加载小图提前显示
                .scaleFromLarge(true);     // 默认采用大图后裁剪(大图存在的情况下)

        // An explicit target size is used only when checkActualSize passes; otherwise limitSize
        // gets just the view.
        if (photoSize != null && photoSize.checkActualSize()) {
            creator.limitSize(view, photoSize.width, photoSize.height);
        } else {
            creator.limitSize(view);
        }


        // placeholder and error
        if (addition != null) {
            // A resource id above 0 takes precedence over a Drawable object, and an id of 0 or
            // less falls through to the Drawable. The error drawable below follows the same rule.
            if (addition.getPlaceholderDrawableResId() > 0) {// prior to use  setting <code>resId</code>
                creator.placeholder(addition.getPlaceholderDrawableResId());
            } else if (addition.getPlaceholderDrawable() != null) {
                creator.placeholder(addition.getPlaceholderDrawable());
            }

            if (addition.getErrorDrawableResId() > 0) {// prior to use  setting <code>resId</code>
                creator.error(addition.getErrorDrawableResId());
            } else if (addition.getErrorDrawable() != null) {
                creator.error(addition.getErrorDrawable());
            }
        }

        // The listeners later read the size, addition and display listener from this object, so it
        // has to be filled in before fetch, and the task has to be prepared with the engine before
        // fetch as well.
        StandardViewAware viewAware = new StandardViewAware(view, creator);
        viewAware.setRequiredPhotoSize(photoSize);
        viewAware.setLoadPhotoAddition(addition);
        viewAware.setLoadPhotoDisplayListener(listener);

        // call engine's prepare load task
        mLoaderEngine.prepareLoadTask(viewAware, photoIdentity);

        // The listeners are attached before fetch so that events raised as soon as the request
        // starts still reach them.
        creator.memCacheMissListener(new PhenixMemCacheMissListener(viewAware))
                .succListener(new PhenixSuccessListener(viewAware))
                .failListener(new PhenixFailListener(viewAware));

        // local file and media sources are loaded from cache only
        if (ExPhenixSchemeType.belongsTo(photoIdentity, ExPhenixSchemeType.FILEN, ExPhenixSchemeType.FILES,
                ExPhenixSchemeType.MEDIA)) {
            // Identities with the FILEN, FILES or MEDIA scheme are restricted to onlyCache.
            creator.onlyCache();
        }

        // http or https can retry
        if (ExPhenixSchemeType.belongsTo(photoIdentity, ExPhenixSchemeType.HTTP, ExPhenixSchemeType.HTTPS)) {
            // A retry handler is attached only for HTTP and HTTPS identities, and the fail
            // listener consults the engine's isRetry.
            creator.retryHandler(new CunRetryHandler());
        }

        // fetch starts the request, and the returned ticket is kept on the view aware along with
        // the task state.
        viewAware.setPhenixTicket(creator.fetch());
    }

    /**
     * cancel load photo into view
     *
     * @param view the destination view
     */
    public void cancelLoadPhoto(View view) {
        // A null view is ignored, with nothing to cancel.
        if (view == null) {
            return;
        }

        // A new wrapper around the same view is handed to the engine here, not the instance
        // created in loadPhoto.
        StandardViewAware viewAware = new StandardViewAware(view);
        mLoaderEngine.cancelLoadTaskForce(viewAware);
    }


    @NonNull
    public ILoaderEngine getLoaderEngine() {
        return mLoaderEngine;
    }


    /**
     * the listener of listening MemoryCache Miss
     */
    public static class PhenixMemCacheMissListener implements IPhenixListener<MemCacheMissPhenixEvent> {

        public final IViewAware mViewAware;

        private PhenixMemCacheMissListener(@NonNull IViewAware viewAware) {
            this.mViewAware = viewAware;
        }

        @Override
        public boolean onHappen(MemCacheMissPhenixEvent memCacheMissPhenixEvent) {
            // On a memory-cache miss the placeholder is shown, through the display listener if one
            // exists or else straight from the view aware. completeLoadTask is not called here
            // because the load goes on after a miss.
            if (InnerHolder.INSTANCE.mLoaderEngine.checkTaskValid(mViewAware)) {
                View view = mViewAware.getWrappedView();
                if (view != null) {
                    Pair<Integer, Drawable> pair = mViewAware.getPlaceHolderDrawable();
                    LoadPhotoDisplayListener listener = mViewAware.getLoadPhotoDisplayListener();
                    if (listener == null) {
                        mViewAware.setImageDrawable(pair.first, pair.second);
                    } else {
                        listener.onLoadPlaceholder(view);
                    }
                }
            }
            return true;
        }
    }

    /**
     * the listener of  listening success is happened.
     */
    public static class PhenixSuccessListener implements IPhenixListener<SuccPhenixEvent> {

        public final IViewAware mViewAware;

        private PhenixSuccessListener(@NonNull IViewAware viewAware) {
            this.mViewAware = viewAware;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            // With a drawable and no listener, it is set with resource id 0. With a listener, its
            // bitmap goes to onLoadBitmap, using the ImageView overload when the view is one, and
            // a null bitmap falls back to setting the drawable. A null drawable shows the
            // placeholder.
            LoadPhotoDisplayListener listener = mViewAware.getLoadPhotoDisplayListener();
            if (InnerHolder.INSTANCE.mLoaderEngine.checkTaskValid(mViewAware)) {
                View view = mViewAware.getWrappedView();
                if (view != null) {
                    if (event.getDrawable() != null) {
                        if (listener == null) {
                            mViewAware.setImageDrawable(0, event.getDrawable());
                        } else {
                            Bitmap bitmap = event.getDrawable().getBitmap();
                            if (bitmap != null) {
                                if (view instanceof ImageView) {
                                    listener.onLoadBitmap(bitmap, (ImageView) view);
                                } else {
                                    listener.onLoadBitmap(bitmap, view);
                                }
                            } else {
                                mViewAware.setImageDrawable(0, event.getDrawable());
                            }
                        }
                    } else {
                        Pair<Integer, Drawable> pair = mViewAware.getPlaceHolderDrawable();
                        if (listener == null) {
                            mViewAware.setImageDrawable(pair.first, pair.second);
                        } else {
                            listener.onLoadPlaceholder(view);
                        }
                    }
                }
            }
            // Runs whether or not the task was still valid, so every success ends the engine's
            // tracking of this view aware.
            InnerHolder.INSTANCE.mLoaderEngine.completeLoadTask(mViewAware);
            return true;
        }
    }

    /**
     * the listener of  listening fail is happened.
     */
    public static class PhenixFailListener implements IPhenixListener<FailPhenixEvent> {

        public final IViewAware mViewAware;

        private PhenixFailListener(@NonNull IViewAware viewAware) {
            this.mViewAware = viewAware;
        }

        @Override
        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            LoadPhotoDisplayListener listener = mViewAware.getLoadPhotoDisplayListener();
            // check task is valid of not
            if (InnerHolder.INSTANCE.mLoaderEngine.checkTaskValid(mViewAware)) {
                View view = mViewAware.getWrappedView();
                if (view != null) {
                    // While the engine reports a retry, it returns false before completeLoadTask,
                    // leaving the task registered for the next attempt.
                    if (InnerHolder.INSTANCE.mLoaderEngine.isRetry(mViewAware)) {
                        return false;
                    } else {
                        // Once no retry is pending, a listener gets onLoadFail; otherwise the
                        // error drawable (resource id and Drawable pair) is set on the view.
                        if (listener != null) {
                            listener.onLoadFail(view);
                        } else {
                            Pair<Integer, Drawable> pair = mViewAware.getErrorDrawable();
                            mViewAware.setImageDrawable(pair.first, pair.second);
                        }
                    }
                }
            }
            // Reached on every final failure, including ones for tasks that were no longer valid,
            // so the engine always releases the task.
            InnerHolder.INSTANCE.mLoaderEngine.completeLoadTask(mViewAware);
            return true;
        }
    }

    public static class InnerHolder {

        public static final LoadPhotoHelper INSTANCE = new LoadPhotoHelper();
    }

}
