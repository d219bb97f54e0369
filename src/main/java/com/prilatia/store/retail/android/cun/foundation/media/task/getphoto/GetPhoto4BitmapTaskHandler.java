/*
 * Chain node that loads the photo as a bitmap through Phenix when the bitset requests the bitmap
 * or Base64 result, filling those fields of the shared builder. If neither is requested, it passes
 * the builder straight on. Otherwise it keeps the builder, configures a Phenix request with an
 * optional size limit, and fetches on the main thread. The Phenix success and failure listeners
 * both lead to onPhenixLoadBitmapComplete, which records the bitmap, its Base64 form or errors,
 * and then continues the chain.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task.getphoto;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.CacheKeyGenerator;
import com.prilatia.store.retail.android.cun.foundation.media.utils.CommonUtils;
import com.prilatia.store.retail.framework.utils.AppUtils;

public final class GetPhoto4BitmapTaskHandler extends AbsGetPhotoTaskHandler {
    public final boolean useMemMng;
    /**
     * Holds the builder between starting the Phenix request and its asynchronous callback, which
     * has no other access to it.
     */
    public GetPhotoResult.Builder mResultBuilder;

    public GetPhoto4BitmapTaskHandler(@Nullable AbsGetPhotoTaskHandler successorHandler, @NonNull IPhotoIdBean photoIdBean, int resultTypeBitset, @NonNull Handler handler, boolean useMemMng) {
        super(successorHandler, photoIdBean, resultTypeBitset, handler);
        this.useMemMng = useMemMng;
    }

    @Override
    public void syncHandler(@NonNull GetPhotoResult.Builder resultBuilder) {
        // When a bitmap-derived type is requested, this node loads first and passes the builder on
        // from the load callback rather than here.
        if (CommonUtils.hasGetBitmapPhotoResyltType(mResultTypeBitset)) {
            mResultBuilder = resultBuilder;
            performNetworkRequest();
        } else {
            if (mSuccessorHandler != null) {
                mSuccessorHandler.syncHandler(resultBuilder);
            } else if (mCompleteListener != null) {
                mCompleteListener.onCompleteTask(resultBuilder.build());
            }
        }
    }

    @Override
    public void asyncHandler(@NonNull final GetPhotoResult.Builder resultBuilder) {
        if (CommonUtils.hasGetBitmapPhotoResyltType(mResultTypeBitset)) {
            mResultBuilder = resultBuilder;
            performNetworkRequest();
        } else {
            if (mSuccessorHandler != null) {
                mSuccessorHandler.asyncHandler(resultBuilder);
            } else if (mCompleteListener != null) {
                // Posting through mHandler makes the listener run on that Handler's thread instead
                // of the calling worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCompleteListener.onCompleteTask(resultBuilder.build());
                    }
                });
            }
        }
    }

    public final void performNetworkRequest() {
        String photoId = mPhotoIdBean.getOriginPhotoId();
        // 使用Phenix下载并加载图片
        PhenixCreator creator = Phenix.instance().load(photoId, new CacheKeyGenerator()).preloadWithSmall(false).scaleFromLarge(true);
        //设置采样率限制尺寸
        PhotoSize photoSize = mPhotoIdBean.getPhotoSize();
        // The size limit applies only when a PhotoSize exists and checkActualSize accepts it.
        // Otherwise Phenix loads without a limit.
        if (photoSize != null && photoSize.checkActualSize()) {
            creator.limitSize(null, photoSize.width, photoSize.height);
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Intermediate events and events without a drawable are ignored, so only a final
                // drawable triggers completion and the chain continues once per success.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    onPhenixLoadBitmapComplete(succPhenixEvent, null);
                }
                return true;
            }
        });
        creator.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                onPhenixLoadBitmapComplete(null, failPhenixEvent);
                return true;
            }
        });

        // fetch() runs directly when already on the main looper. Otherwise it is posted through
        // mHandler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            creator.fetch();
        } else {
            //Run on UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    creator.fetch();
                }
            });
        }
    }

    @MainThread
    public final void onPhenixLoadBitmapComplete(@Nullable SuccPhenixEvent succPhenixEvent, @Nullable FailPhenixEvent failPhenixEvent) {
        if (succPhenixEvent != null) {
            BitmapDrawable drawable = succPhenixEvent.getDrawable();
            if (drawable != null && drawable.getBitmap() != null) {
                // One decoded bitmap can fill both results: the bitmap itself and its Base64
                // encoding.
                if (GetPhotoResultType.BITMAP.isSupport(mResultTypeBitset)) {
                    mResultBuilder.setBitmap(drawable.getBitmap());
                }
                if (GetPhotoResultType.BASE64.isSupport(mResultTypeBitset)) {
                    mResultBuilder.setBase64(CommonUtils.encodeBitmap2Base64(drawable.getBitmap()));
                }
            } else {
                // Errors are written for both types, and setErrMsg drops any type the bitset did
                // not request.
                setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BITMAP, 10000, "Bitmap从Phenix加载失败");
                setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BASE64, 10000, "Bitmap从Phenix加载失败");
            }
        } else if (failPhenixEvent != null) {
            setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BITMAP, 10000, "Bitmap从Phenix加载失败");
            setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BASE64, 10000, "Bitmap从Phenix加载失败");
        } else {
            // Reaching here with neither event throws only in debug builds. In other builds the
            // chain continues with the builder unchanged.
            if (AppUtils.isDebugMode()) {
                throw new IllegalStateException();
            }
        }

        // The chain always continues with syncHandler here, whether this node was entered through
        // syncHandler or asyncHandler.
        if (mSuccessorHandler != null) {
            mSuccessorHandler.syncHandler(mResultBuilder);
        } else if (mCompleteListener != null) {
            mCompleteListener.onCompleteTask(mResultBuilder.build());
        }

    }
}
