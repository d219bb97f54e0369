/*
 * Uploads a locally stored photo named by a photo id and reports the result to a Handler. call()
 * checks that the id parses and has a file scheme, resolves its path, and confirms that the file
 * exists and decodes as an image. It then records the byte size and dimensions on the
 * UploadPhotoModel and hands the file to ApiService.uploadFileByAus with this object as the
 * callback, returning the model without waiting for that callback. Every early failure, and later
 * onSuccess, onCancel or onFailure, goes through completeUpload, which removes the temporary
 * photo, builds an UploadPhotoResultModel and posts HANDLER_UPLOADPHOTO_COMPLETED.
 */
package com.prilatia.store.retail.android.cun.foundation.media.task;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.UploadPhotoResultState;
import com.prilatia.store.retail.android.cun.foundation.media.helper.UploadPhotoHelper;
import com.prilatia.store.retail.android.cun.foundation.media.ui.model.UploadPhotoModel;
import com.prilatia.store.retail.android.cun.foundation.media.ui.model.UploadPhotoResultModel;
import com.prilatia.store.retail.android.cun.foundation.media.utils.BitmapCodecUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.FileUtils;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusCallback;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusFileInfo;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusResultModel;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 选择album中的图片后，唯一需要的上传task
 */
public final class UploadPhotoTask implements Callable<UploadPhotoModel>, AusCallback {

    public final Handler mHandler;
    public final UploadPhotoModel mPhotoModel;
    /**
     * Set in call() and read by completeUpload. It stays null if parsing fails, so that path skips
     * the temp-file removal.
     */
    public IPhotoIdBean mPhotoIdBean;

    public UploadPhotoTask(@NonNull Handler handler, @NonNull UploadPhotoModel photoModel) {
        mHandler = handler;
        mPhotoModel = photoModel;
    }

    @Override
    public UploadPhotoModel call() throws Exception {

        try {
            mPhotoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(mPhotoModel.getPhotoId());
        } catch (Exception e) {
            Logger.log(e);
            completeUpload(null, null, 1002, "PhotoId 格式非法");
            return mPhotoModel;
        }
        // The scheme check runs on the raw id string. An id that parsed but does not belong to a
        // file scheme is rejected with 1003.
        if (!ExPhenixSchemeType.belongsToFilePhotoId(mPhotoModel.getPhotoId())) {
            completeUpload(null, null, 1003, "上传任务仅限于本地图片");
            return mPhotoModel;
        }

        String path = mPhotoIdBean.getPhotoFullPathInExFileDir(null);
        if (TextUtils.isEmpty(path)) {
            completeUpload(null, null, 1002, "存储异常");
            return mPhotoModel;
        }

        File file = new File(path);

        // Both a missing path and a path that is not a regular file are reported as 1002.
        if (!file.isFile() || !file.exists()) {
            completeUpload(null, null, 1002, "存储异常");
            return mPhotoModel;
        }

        // 判断图片有效性
        BitmapFactory.Options options = BitmapCodecUtils.decodeBitmapOption(file);
        // BitmapFactory leaves outWidth and outHeight at -1 when it cannot read the image bounds,
        // so either value being -1 marks the file as not a valid image (1005).
        if (options == null || options.outHeight == -1 || options.outWidth == -1) {
            completeUpload(null, null, 1005, "图片文件格式非法");
            return mPhotoModel;
        }

        // 文件大小, 长,宽
        mPhotoModel.setPhotoFileSize(FileUtils.getDirSize(new File(path)));
        // The dimensions come from the bounds-only decode above, and the size comes from
        // getDirSize on the same file. Both are copied into the result only on success.
        mPhotoModel.setPhotoSize(options.outWidth, options.outHeight);


        // The upload is always labelled with a ".jpg" extension, whatever format the stored file
        // has.
        AusFileInfo ausFileInfo = new AusFileInfo(mPhotoModel.getUploadSpaceName(), file.getAbsolutePath(), ".jpg");

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // The outcome arrives later through this object's AusCallback methods, which call
        // completeUpload.
        apiService.uploadFileByAus(ausFileInfo, this);


        return mPhotoModel;
    }

    @Override
    public void onSuccess(@NonNull AusFileInfo ausFileInfo, @NonNull AusResultModel ausResultModel) {
        // The code 5000 has no effect here when a url or ossFileId is present, because the success
        // branch of completeUpload sets no error. If both are empty, the result is a failure with
        // code 5000 and a null message.
        completeUpload(ausResultModel.getFileUrl(), ausResultModel.getOssFileId(),
                5000, null);
    }

    @Override
    public void onCancel(@NonNull AusFileInfo ausFileInfo) {
        // A cancel is reported as a failure with code 5000.
        completeUpload(null, null, 5000, "任务被取消");
    }

    /**
     * Start, pause, resume, wait and progress events are ignored, so the Handler only ever sees
     * the final result.
     */
    @Override
    public void onStart(@NonNull AusFileInfo ausFileInfo) {

    }

    @Override
    public void onPause(@NonNull AusFileInfo ausFileInfo) {

    }

    @Override
    public void onResume(@NonNull AusFileInfo ausFileInfo) {

    }

    @Override
    public void onWait(@NonNull AusFileInfo ausFileInfo) {

    }

    @Override
    public void onProgress(@NonNull AusFileInfo ausFileInfo, int i) {

    }

    @Override
    public void onFailure(@NonNull AusFileInfo ausFileInfo, String retCode, String subCode, String message) {
        int errCode;
        try {
            // subCode becomes the error code when it is numeric. A null or non-numeric value
            // throws NumberFormatException and falls back to 5000.
            errCode = Integer.parseInt(subCode);
        } catch (NumberFormatException e) {
            Logger.log(e);
            errCode = 5000;
        }
        completeUpload(null, null, errCode, message);
    }

    public final void completeUpload(String url, String ossFileId, int errCode, String errMsg) {
        //上传结束，删除缓存图片
        if (mPhotoIdBean != null) {
            // Runs on every completion, success or failure, once the id has been parsed, so the
            // cached copy does not outlive the upload.
            mPhotoIdBean.removeTempPhotoInExFileDir(null);
        }
        UploadPhotoResultModel.Builder resultModelBuilder;
        // Success is decided by whether a url or ossFileId is present, not by errCode. For
        // example, an empty url with a non-empty ossFileId still counts as SUCCESS.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ossFileId)) {
            resultModelBuilder = new UploadPhotoResultModel.Builder(mPhotoModel.getTaskId(), mPhotoModel.getIndex(), UploadPhotoResultState.FAIL);
            resultModelBuilder.setErrCode(errCode).setErrMsg(errMsg);
        } else {
            resultModelBuilder = new UploadPhotoResultModel.Builder(mPhotoModel.getTaskId(), mPhotoModel.getIndex(), UploadPhotoResultState.SUCCESS);
            resultModelBuilder.setUrl(url).setOssFileId(ossFileId).setPhotoFileSize(mPhotoModel.getPhotoFileSize())
                    .setWidth(mPhotoModel.getWidth()).setHeight(mPhotoModel.getHeight());
        }
        UploadPhotoResultModel resultModel = resultModelBuilder.build();


        // The task id and index from the model let the receiver place this result among several
        // parallel uploads.
        Message uploadCompleteMsg = mHandler.obtainMessage(UploadPhotoHelper.HANDLER_UPLOADPHOTO_COMPLETED);
        Bundle data = new Bundle();
        data.putParcelable(UploadPhotoHelper.KEY_UPLOADPHOTORESULT, resultModel);
        uploadCompleteMsg.setData(data);
        mHandler.sendMessage(uploadCompleteMsg);
    }
}
