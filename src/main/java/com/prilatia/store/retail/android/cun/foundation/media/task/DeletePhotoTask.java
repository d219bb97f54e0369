/*
 * Clears the cached data of each listed photo id on a worker thread and reports the outcome
 * through the callback inherited from AbsRunnableTask.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.List;

public class DeletePhotoTask extends AbsRunnableTask<Object> {

    @NonNull
    public final List<String> mPhotoIdList;

    public DeletePhotoTask(@NonNull Context context, @NonNull List<String> photoIdList, @Nullable ResultCallback<Object> resultCallback) {
        super(context, resultCallback);
        mPhotoIdList = photoIdList;
    }

    /**
     * Ids are handled in list order. The first id that fails to parse ends the run with error
     * 10002, so caches already cleared for earlier ids stay cleared and later ids are not touched.
     * Success, with a null result, is reported only after every id has been cleared.
     */
    @Override
    public void run() {
        // 删除照片
        for (String photoId : mPhotoIdList) {
            IPhotoIdBean photoIdBean = null;
            try {
                photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(photoId);
            } catch (Exception e) {
                Logger.log(e);
                notifyError(10002, "PhotoId格式非法");
                return;
            }

            // 删除所有的缓存
            photoIdBean.clearAllCache();
        }

        // 删除成功
        notifySuccess(null);
    }
}
