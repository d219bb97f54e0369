/*
 * Holds the result of one file upload: the file URL, the business result text, an OSS file id and
 * the server's whole result map. Instances come only from the Builder, which requires
 * entireResult, or from a Parcel. setBizResult also derives ossFileId from the ossObjectKey field
 * of the bizResult JSON. Parcel data is written and read in the same order: three strings, then
 * the map.
 */
package com.prilatia.store.retail.android.cun.foundation.network.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 文件上传结果
 */
public final class AusResultModel implements Parcelable {
    /**
     * 文件url，文件存在OSS上的网络地址
     */
    @Nullable
    private final String fileUrl;
    /**
     * file上传业务结果
     */
    @Nullable
    private final String bizResult;
    /**
     * oss fileId,用于文件转码等操作
     */
    @Nullable
    private final String ossFileId;
    /**
     * 服务端文件上传接口的整体返回值
     */
    @NonNull
    private final Map<String, String> entireResult;

    private AusResultModel(Builder builder) {
        this.fileUrl = builder.fileUrl;
        this.bizResult = builder.bizResult;
        this.ossFileId = builder.ossFileId;
        // The Builder's map reference is stored as is.
        this.entireResult = builder.entireResult;
    }

    @Nullable
    public String getFileUrl() {
        return fileUrl;
    }

    @Nullable
    public String getBizResult() {
        return bizResult;
    }

    @Nullable
    public String getOssFileId() {
        return ossFileId;
    }

    @NonNull
    public Map<String, String> getEntireResult() {
        return entireResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileUrl);
        dest.writeString(this.bizResult);
        dest.writeString(this.ossFileId);
        dest.writeMap(this.entireResult);
    }

    public static class Builder {
        public String fileUrl;
        public String bizResult;
        /**
         * Apart from direct field access, only setBizResult sets this field.
         */
        public String ossFileId;
        public Map<String, String> entireResult;

        public Builder setFileUrl(@Nullable String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public Builder setBizResult(@Nullable String bizResult) {
            this.bizResult = bizResult;
            // A null or empty bizResult skips parsing and leaves any earlier ossFileId in place.
            // For example, {"ossObjectKey":"a/b.jpg"} sets ossFileId to a/b.jpg, while JSON
            // without that key keeps the previous value.
            if (!TextUtils.isEmpty(bizResult)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(bizResult);
                    if (jsonObject != null && jsonObject.containsKey("ossObjectKey")) {
                        ossFileId = jsonObject.getString("ossObjectKey");
                    }
                } catch (Exception e) {
                    // A parse failure is printed and ignored. bizResult stays stored and ossFileId
                    // is unchanged.
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Builder setEntireResult(@NonNull Map<String, String> entireResult) {
            this.entireResult = entireResult;
            return this;
        }

        public AusResultModel build() {
            // entireResult is the only required field; fileUrl, bizResult and ossFileId may stay
            // null.
            if (entireResult == null) {
                throw new IllegalArgumentException("plz init entireResult");
            }

            return new AusResultModel(this);
        }
    }

    public static final Creator<AusResultModel> CREATOR = new Creator<AusResultModel>() {
        @Override
        public AusResultModel createFromParcel(Parcel source) {
            return new AusResultModel(source);
        }

        @Override
        public AusResultModel[] newArray(int size) {
            return new AusResultModel[size];
        }

    };

    private AusResultModel(Parcel in) {
        this.fileUrl = in.readString();
        this.bizResult = in.readString();
        this.ossFileId = in.readString();
        // Fields are read in the order writeToParcel wrote them, and the map comes back as a
        // HashMap.
        this.entireResult = in.readHashMap(AusResultModel.class.getClassLoader());
    }
}
