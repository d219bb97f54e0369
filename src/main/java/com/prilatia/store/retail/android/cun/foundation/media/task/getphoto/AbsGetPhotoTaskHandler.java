/*
 * Base node of a chain of handlers that fill one shared GetPhotoResult.Builder for a photo. Each
 * node holds its successor, the photo id bean, a bitset of requested result types and a Handler.
 * Subclasses implement syncHandler for sequential main-thread use and asyncHandler for worker
 * threads, and then pass the builder to the successor, or to the completion listener at the end of
 * the chain. setErrMsg records an error only for result types the bitset requests, and
 * setCompleteTaskListener pushes one listener down the whole chain.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task.getphoto;

import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;

/**
 * 责任链模式，处理图片获取任务节点
 */
public abstract class AbsGetPhotoTaskHandler {
    @Nullable
    public final AbsGetPhotoTaskHandler mSuccessorHandler;
    public final IPhotoIdBean mPhotoIdBean;
    /**
     * Tested through GetPhotoResultType.isSupport to decide which result types a node must fill or
     * report errors for.
     */
    public final int mResultTypeBitset;
    public final Handler mHandler;

    /**
     * Stays null until setCompleteTaskListener is called, and nodes skip completion while it is
     * null.
     */
    public OnCompleteGetPhotoTaskListener mCompleteListener;

    public AbsGetPhotoTaskHandler(@Nullable AbsGetPhotoTaskHandler successorHandler, @NonNull IPhotoIdBean photoIdBean, int resultTypeBitset, @NonNull Handler handler) {
        mSuccessorHandler = successorHandler;
        mPhotoIdBean = photoIdBean;
        mResultTypeBitset = resultTypeBitset;
        mHandler = handler;
    }

    /**
     * 顺序同步执行逻辑
     */
    @MainThread
    public abstract void syncHandler(@NonNull GetPhotoResult.Builder resultBuilder);

    /**
     * 并发异步执行逻辑
     */
    @WorkerThread
    public abstract void asyncHandler(@NonNull GetPhotoResult.Builder resultBuilder);

    /**
     * 设置结果错误提示
     */
    public final void setErrMsg(@NonNull GetPhotoResult.Builder resultBuilder, int resultTypeBitset, @NonNull GetPhotoResultType errType, int errCode, String errMsg) {
        // Types the caller did not request are skipped silently, so a node can report an error for
        // several types without checking each one first.
        if (errType.isSupport(resultTypeBitset)) {
            // A constant without a case here sets nothing.
            switch (errType) {
                case BITMAP:
                    resultBuilder.setBitmapErrMsg(errCode, errMsg);
                    break;
                case FILEPATH:
                    resultBuilder.setFilePathErrMsg(errCode, errMsg);
                    break;
                case H5STRING:
                    resultBuilder.setH5StringErrMsg(errCode, errMsg);
                    break;
                case BASE64:
                    resultBuilder.setBase64ErrMsg(errCode, errMsg);
                    break;
            }
        }
    }

    public final @Nullable
    AbsGetPhotoTaskHandler getSuccessorHandler() {
        return mSuccessorHandler;
    }

    /**
     * Call this on the head after the chain is built and before handling starts. The recursion
     * gives every node the same listener, so whichever node ends the chain can report completion.
     */
    public final void setCompleteTaskListener(OnCompleteGetPhotoTaskListener listener) {
        mCompleteListener = listener;
        if (mSuccessorHandler != null) {
            mSuccessorHandler.setCompleteTaskListener(listener);
        }
    }

}
