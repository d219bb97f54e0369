/*
 * Single-method hook through which the last node of the photo chain hands over the finished
 * result; GetPhotoTask implements it.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task.getphoto;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;

/**
 * 获取图片责任链结束时的回调，由链上最后执行的节点调用一次
 */
public interface OnCompleteGetPhotoTaskListener {

    void onCompleteTask(@NonNull GetPhotoResult result);
}
