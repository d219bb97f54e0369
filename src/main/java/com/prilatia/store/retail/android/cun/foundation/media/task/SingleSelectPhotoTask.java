/*
 * Copies one picked photo into app storage under a newly generated photo id and reports the
 * outcome to a Handler. The constructor accepts either a path string, which is saved as JPEG, or a
 * SystemMediaPhotoBean, whose MIME type picks the compress format. run() calls processOnePhoto,
 * optionally deletes the source file, and then posts a HANDLER_SELECTPHOTO_COMPLETED message
 * carrying a SelectPhotoResultModel under KEY_SELECTPHOTORESULT. processOnePhoto turns an
 * exception from saving into a failure result with code 1000.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.CommonResultBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.SystemMediaPhotoBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.PhotoMimeTypeEnum;
import com.prilatia.store.retail.android.cun.foundation.media.helper.SelectPhotoHelper;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.model.SelectPhotoResultModel;
import com.prilatia.store.retail.android.cun.foundation.media.utils.BitmapCodecUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.StorageUtils;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.UUID;

/**
 * 单图片选择结果处理task
 */
public final class SingleSelectPhotoTask implements Runnable {
    /**
     * Copied into every result model so the receiver can match a result to the task that produced
     * it.
     */
    public final int taskId;
    public final String mPath;
    public final Bitmap.CompressFormat mFormat;
    public final PhotoSize mPhotoSize;
    public final boolean mEncrypt;
    public final Handler mHandler;
    public final boolean deleteTmpFile;

    public SingleSelectPhotoTask(int taskId, @NonNull Object obj, @Nullable PhotoSize photoSize, boolean encrypt,
                                 @NonNull Handler handler, boolean deleteTmpFile) {
        this.taskId = taskId;

        // A null obj or any other type fails both instanceof tests and ends in the
        // IllegalArgumentException below.
        if (obj instanceof String) {
            mPath = (String) obj;
            mFormat = Bitmap.CompressFormat.JPEG;
        } else if (obj instanceof SystemMediaPhotoBean) {
            SystemMediaPhotoBean photoBean = ((SystemMediaPhotoBean) obj);
            mPath = photoBean.getImagePath();
            //format类型根据图片的MIME类型来确定
            mFormat = PhotoMimeTypeEnum.ofImageMimeTypeEnum(photoBean.getMimeType()).getCompressFormat();
        } else {
            throw new IllegalArgumentException("the parameter obj must be String or SystemMediaPhotoBean!");
        }
        mPhotoSize = photoSize;
        mEncrypt = encrypt;
        mHandler = handler;
        this.deleteTmpFile = deleteTmpFile;

    }

    @Override
    public void run() {
        SelectPhotoResultModel resultModel = processOnePhoto(mPath, mFormat);

        // Deletion comes after processOnePhoto so the source is read before it goes. It happens
        // whether the save succeeded or failed.
        if (deleteTmpFile) {
            StorageUtils.deleteFile(mPath);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(SelectPhotoHelper.KEY_SELECTPHOTORESULT, resultModel);
        // The result is always sent, success or failure.
        Message msg = mHandler.obtainMessage(SelectPhotoHelper.HANDLER_SELECTPHOTO_COMPLETED);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @NonNull
    public final SelectPhotoResultModel processOnePhoto(String path, Bitmap.CompressFormat format) {
        String photoId;
        // A random UUID wrapped with FILES when encryption is on, or with FILEN when it is off,
        // becomes the id under which the copy is stored and later looked up.
        if (mEncrypt) {
            photoId = ExPhenixSchemeType.FILES.wrap(UUID.randomUUID().toString());
        } else {
            photoId = ExPhenixSchemeType.FILEN.wrap(UUID.randomUUID().toString());
        }

        CommonResultBean<String> bean;
        PhotoIdBeanParserParameter.Builder builder = new PhotoIdBeanParserParameter.Builder();
        builder.setPhotoSize(mPhotoSize);
        // This call sits outside the try, so an exception from it leaves run() before any
        // completion message is sent.
        IPhotoIdBean photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(photoId,
                builder.build());
        try {
            bean = BitmapCodecUtils.saveOriginalPhoto4SelectPhoto(path, photoIdBean, format);
        } catch (Exception e) {
            Logger.log(e);
            bean = CommonResultBean.fail(1000, "文件处理失败");
        }
        // Success carries only the new photoId. Failure carries the saver's errCode and errMsg,
        // for example 1000 and its message after an exception.
        return bean.success ? new SelectPhotoResultModel(taskId, photoId) :
                new SelectPhotoResultModel(taskId, bean.errCode, bean.errMsg);
    }
}
