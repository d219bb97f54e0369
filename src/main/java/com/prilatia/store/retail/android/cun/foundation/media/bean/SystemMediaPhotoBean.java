/*
 * Immutable record of one image: its id, path and mime type. It is created through Builder or
 * rebuilt from a Parcel so it can be passed between Android components.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class SystemMediaPhotoBean implements Parcelable {

    private final long imageID;

    private final String imagePath;

    private final String mimeType;

    private SystemMediaPhotoBean(Builder builder) {
        this.imageID = builder.imageID;
        this.imagePath = builder.imagePath;
        this.mimeType = builder.mimeType;
    }

    public long getImageID() {
        return imageID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes, a long then two strings. Changing the order on
     * one side only would mix up the fields when unparcelled.
     */
    private SystemMediaPhotoBean(Parcel in) {
        this.imageID = in.readLong();
        this.imagePath = in.readString();
        this.mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageID);
        dest.writeString(imagePath);
        dest.writeString(mimeType);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<SystemMediaPhotoBean> CREATOR = new Parcelable.Creator<SystemMediaPhotoBean>() {
        @Override
        public SystemMediaPhotoBean createFromParcel(Parcel source) {
            return new SystemMediaPhotoBean(source);
        }

        @Override
        public SystemMediaPhotoBean[] newArray(int size) {
            return new SystemMediaPhotoBean[size];
        }
    };

    /**
     * Fields left unset stay at their defaults, 0 for the id and null for the strings. build
     * copies them as they are without checks.
     */
    public static class Builder {

        public long imageID;

        public String imagePath;

        public String mimeType;

        public Builder setImageID(long imageID) {
            this.imageID = imageID;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public SystemMediaPhotoBean build() {
            return new SystemMediaPhotoBean(this);
        }

    }

}
