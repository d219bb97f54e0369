/*
 * Loads an announcement or activity detail through the AnnService from BundlePlatform and passes
 * the outcome to the IAnnDetailView given at construction. Both load methods send the inverse of
 * `manual` to the service. Each keeps the caller's `manual` flag and returns it to the view with
 * the result. On success the view also learns whether the data came from the cache. On failure it
 * gets the service message unchanged.
 */
package com.prilatia.store.retail.android.cun.ann.presenter;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.AnnService;
import com.prilatia.store.retail.android.cun.ann.callback.AnnServiceResultCallback;
import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnDetailResultModel;
import com.prilatia.store.retail.android.cun.ann.viewinterface.IAnnDetailView;
import com.prilatia.store.retail.framework.BundlePlatform;

public final class AnnDetailPresenter {

    @NonNull
    public final IAnnDetailView annDetailView;
    /**
     * Looked up once, when the presenter is created, and reused for every load.
     */
    public final AnnService annService = BundlePlatform.getService(AnnService.class);

    public AnnDetailPresenter(@NonNull IAnnDetailView annDetailView) {
        this.annDetailView = annDetailView;
    }

    /**
     * get ann detail info
     */
    public void loadAnnDetail(final boolean manual, @NonNull String annId) {
        // The service gets `!manual`, so a manual refresh (true) sends false. The callback
        // captures the original `manual` and hands that same value back to the view.
        annService.getAnnDetail(!manual, annId, new AnnServiceResultCallback<GetAnnDetailResultModel>() {
            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnDetailResultModel resultModel) {
                // The cache flag is true only when `sourceType` equals FROM_CACHE. Any other
                // source value reports false.
                annDetailView.onLoadAnnDetailSuccess(manual,
                        resultModel.sourceType == SourceType.FROM_CACHE, resultModel.getAnnModel());
            }

            @Override
            public void onAnnServiceFailure(String message) {
                // The message is not annotated non-null here, and it is forwarded without a check.
                annDetailView.onLoadAnnDetailFail(manual, message);
            }
        });
    }

    /**
     * get activity ann detail info
     */
    public void loadActivityDetail(final boolean manual, String msgType, @NonNull String activityId) {
        // Same flow as loadAnnDetail, with msgType passed along beside activityId and manual again
        // inverted.
        annService.getActivityDetail(!manual, msgType, activityId, new AnnServiceResultCallback<GetAnnDetailResultModel>() {
            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnDetailResultModel resultModel) {
                annDetailView.onLoadAnnDetailSuccess(manual,
                        resultModel.sourceType == SourceType.FROM_CACHE, resultModel.getAnnModel());
            }

            @Override
            public void onAnnServiceFailure(String message) {
                annDetailView.onLoadAnnDetailFail(manual, message);
            }
        });
    }
}
