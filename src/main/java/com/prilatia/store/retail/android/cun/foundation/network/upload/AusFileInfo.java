/*
 * Describes one file to upload by business type, path and file type, with optional string
 * metadata. Identity rests on the three final strings only. equals compares them with
 * TextUtils.equals, hashCode XORs their hashes, and metaInfo takes part in neither. It is
 * Parcelable: writeToParcel writes the three strings and then the map, and the private Parcel
 * constructor reads them back in the same order, so the two must change together.
 */
package com.prilatia.store.retail.android.cun.foundation.network.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 文件上传文件信息
 */
public final class AusFileInfo implements Parcelable {
    /**
     * 业务id
     */
    @NonNull
    private final String bizType;
    /**
     * 文件路径
     */
    @NonNull
    private final String filePath;
    /**
     * 文件类型
     */
    @NonNull
    private final String fileType;
    /**
     * 文件的meta信息
     */
    @Nullable
    private Map<String, String> metaInfo;

    public AusFileInfo(@NonNull String bizType, @NonNull String filePath, @NonNull String fileType) {
        this.bizType = bizType;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    @NonNull
    public String getBizType() {
        return this.bizType;
    }

    @NonNull
    public String getFilePath() {
        return this.filePath;
    }

    @NonNull
    public String getFileType() {
        return this.fileType;
    }

    @Nullable
    public Map<String, String> getMetaInfo() {
        return this.metaInfo;
    }

    /**
     * metaInfo is the only mutable field; changing it does not affect equals or hashCode.
     */
    public void setMetaInfo(@Nullable Map<String, String> metaInfo) {
        this.metaInfo = metaInfo;
    }

    @Override
    public int hashCode() {
        // Null or empty strings are skipped, so three empty fields give 0. That matches
        // TextUtils.equals, where equal objects always hash alike. XOR ignores field order:
        // swapping the bizType and fileType values gives the same hash.
        int result = 0;

        if (!TextUtils.isEmpty(this.bizType)) {
            result ^= this.bizType.hashCode();
        }

        if (!TextUtils.isEmpty(this.filePath)) {
            result ^= this.filePath.hashCode();
        }

        if (!TextUtils.isEmpty(this.fileType)) {
            result ^= this.fileType.hashCode();
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AusFileInfo)) {
            return false;
        } else {
            AusFileInfo another = (AusFileInfo) obj;
            return TextUtils.equals(this.bizType, another.bizType) &&
                    TextUtils.equals(this.filePath, another.filePath) &&
                    TextUtils.equals(this.fileType, another.fileType);

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bizType);
        dest.writeString(this.filePath);
        dest.writeString(this.fileType);
        dest.writeMap(this.metaInfo);
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild instances.
     */
    public static final Creator<AusFileInfo> CREATOR = new Creator<AusFileInfo>() {
        @Override
        public AusFileInfo createFromParcel(Parcel source) {
            return new AusFileInfo(source);
        }

        @Override
        public AusFileInfo[] newArray(int size) {
            return new AusFileInfo[size];
        }
    };

    private AusFileInfo(Parcel in) {
        this.bizType = in.readString();
        this.filePath = in.readString();
        this.fileType = in.readString();
        // readHashMap returns a HashMap, so whatever Map type was written comes back as a HashMap.
        this.metaInfo = in.readHashMap(AusFileInfo.class.getClassLoader());
    }
}
