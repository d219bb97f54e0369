/*
 * Holds the record for one photo upload. The task id, index and photo id are fixed at
 * construction, and the upload space is set by init. The result fields (state, url, OSS file id,
 * file size and dimensions) are filled in as the upload finishes. These result fields are
 * volatile, so a read of any one of them sees the latest write made on another thread.
 */
package com.prilatia.store.retail.android.cun.foundation.media.ui.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.UploadPhotoResultState;

/**
 * 一张待上传图片的状态：所在任务、序号、photoId、上传空间以及上传结果。
 * Written by the upload task on a pool thread (size) and by the helper on the main thread (result).
 */
public final class UploadPhotoModel {

    private final int mTaskId;
    private final int mIndex;
    private final String mPhotoId;
    /**
     * Not volatile, unlike the result fields; it is set only through init.
     */
    private String mUploadSpaceName;
    private volatile UploadPhotoResultState mResultState = UploadPhotoResultState.NONE;
    private volatile String mUrl;
    private volatile String mOssFileId;
    private volatile long mPhotoFileSize;
    private volatile int mWidth;
    private volatile int mHeight;

    public UploadPhotoModel(int taskId, int index, @NonNull String photoId) {
        mTaskId = taskId;
        mIndex = index;
        mPhotoId = photoId;
    }

    /**
     * @param uploadSpaceName 上传目标空间（如 private_tfs、crius_oss）
     */
    public void init(@NonNull String uploadSpaceName) {
        // Also resets the result state to NONE, so calling init again clears an earlier result
        // state; url, OSS file id, size and dimensions keep their old values.
        mUploadSpaceName = uploadSpaceName;
        mResultState = UploadPhotoResultState.NONE;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public int getIndex() {
        return mIndex;
    }

    @NonNull
    public String getPhotoId() {
        return mPhotoId;
    }

    public String getUploadSpaceName() {
        return mUploadSpaceName;
    }

    @NonNull
    public UploadPhotoResultState getResultState() {
        return mResultState;
    }

    public void setResultState(@NonNull UploadPhotoResultState resultState) {
        mResultState = resultState;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(@Nullable String url) {
        mUrl = url;
    }

    @Nullable
    public String getOssFileId() {
        return mOssFileId;
    }

    public void setOssFileId(@Nullable String ossFileId) {
        mOssFileId = ossFileId;
    }

    public long getPhotoFileSize() {
        return mPhotoFileSize;
    }

    public void setPhotoFileSize(long photoFileSize) {
        mPhotoFileSize = photoFileSize;
    }

    /**
     * Width and height are set together by this one method; there is no separate setter for each.
     */
    public void setPhotoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
