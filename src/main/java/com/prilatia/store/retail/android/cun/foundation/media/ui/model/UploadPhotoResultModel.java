/*
 * Immutable result of one photo upload. It carries the task id and index that identify the photo,
 * its state, error code and message, and, on success, the url, OSS file id, file size and
 * dimensions. Instances are made through Builder, where task id, index and state are required and
 * every other field defaults to 0 or null. Being Parcelable, an instance can travel inside a
 * Bundle. writeToParcel and the Parcel constructor must keep the same field order, because the
 * Parcel is read back by position.
 */
package com.prilatia.store.retail.android.cun.foundation.media.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.UploadPhotoResultState;

/**
 * 单张图片上传结果，由上传线程通过 Message 的 Bundle 交给主线程。
 */
public final class UploadPhotoResultModel implements Parcelable {

    private final int mTaskId;
    private final int mIndex;
    /**
     * Crosses a Parcel as its integer id and is rebuilt with ofUploadPhotoState, so those two
     * methods must map each state to an id and back.
     */
    private final UploadPhotoResultState mResultState;
    private final int mErrCode;
    private final String mErrMsg;
    private final String mUrl;
    private final String mOssFileId;
    private final long mPhotoFileSize;
    private final int mWidth;
    private final int mHeight;

    private UploadPhotoResultModel(Builder builder) {
        mTaskId = builder.taskId;
        mIndex = builder.index;
        mResultState = builder.resultState;
        mErrCode = builder.errCode;
        mErrMsg = builder.errMsg;
        mUrl = builder.url;
        mOssFileId = builder.ossFileId;
        mPhotoFileSize = builder.photoFileSize;
        mWidth = builder.width;
        mHeight = builder.height;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four ints, three strings, a long and two
     * ints. A new field must be added at the same position in both methods, or every later value
     * is read into the wrong field.
     */
    private UploadPhotoResultModel(Parcel in) {
        mTaskId = in.readInt();
        mIndex = in.readInt();
        mResultState = UploadPhotoResultState.ofUploadPhotoState(in.readInt());
        mErrCode = in.readInt();
        mErrMsg = in.readString();
        mUrl = in.readString();
        mOssFileId = in.readString();
        mPhotoFileSize = in.readLong();
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    public int getTaskId() {
        return mTaskId;
    }

    public int getIndex() {
        return mIndex;
    }

    @NonNull
    public UploadPhotoResultState getResultState() {
        return mResultState;
    }

    public int getErrCode() {
        return mErrCode;
    }

    @Nullable
    public String getErrMsg() {
        return mErrMsg;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    @Nullable
    public String getOssFileId() {
        return mOssFileId;
    }

    public long getPhotoFileSize() {
        return mPhotoFileSize;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTaskId);
        dest.writeInt(mIndex);
        // The state is written as its id, not by name or ordinal.
        dest.writeInt(mResultState.getID());
        dest.writeInt(mErrCode);
        dest.writeString(mErrMsg);
        dest.writeString(mUrl);
        dest.writeString(mOssFileId);
        dest.writeLong(mPhotoFileSize);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

    /**
     * Required by the Parcelable contract so the framework can recreate instances from a Parcel,
     * for example when a Bundle holding one is read back.
     */
    public static final Creator<UploadPhotoResultModel> CREATOR = new Creator<UploadPhotoResultModel>() {
        @Override
        public UploadPhotoResultModel createFromParcel(Parcel source) {
            return new UploadPhotoResultModel(source);
        }

        @Override
        public UploadPhotoResultModel[] newArray(int size) {
            return new UploadPhotoResultModel[size];
        }
    };

    /**
     * Collects the optional fields before build. Setters return the builder for chaining and may
     * be called in any order or more than once; the last value wins.
     */
    public static class Builder {
        private final int taskId;
        private final int index;
        private final UploadPhotoResultState resultState;
        private int errCode;
        private String errMsg;
        private String url;
        private String ossFileId;
        private long photoFileSize;
        private int width;
        private int height;

        /**
         * The three arguments identify the result. Any field left unset keeps its Java default, so
         * an unset error code is 0 and an unset url is null.
         */
        public Builder(int taskId, int index, @NonNull UploadPhotoResultState resultState) {
            this.taskId = taskId;
            this.index = index;
            this.resultState = resultState;
        }

        public Builder setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setOssFileId(String ossFileId) {
            this.ossFileId = ossFileId;
            return this;
        }

        public Builder setPhotoFileSize(long photoFileSize) {
            this.photoFileSize = photoFileSize;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each call creates a new immutable instance from the builder's current values, so one
         * builder can produce several results.
         */
        public UploadPhotoResultModel build() {
            return new UploadPhotoResultModel(this);
        }
    }
}
