/*
 * Immutable summary of one photo folder: its id and name, a photo count, and the id and path of a
 * first photo. It is created through Builder or rebuilt from a Parcel. The count and the first
 * photo are whatever the Builder was given; nothing here computes them.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class SystemMediaPhotoFolderBean implements Parcelable {

    private final String folderId;

    private final String folderName;

    private final int count;

    private final long firstPhotoID;

    private final String firstPhotoPath;

    private SystemMediaPhotoFolderBean(Builder builder) {
        this.folderId = builder.folderId;
        this.folderName = builder.folderName;
        this.count = builder.count;
        this.firstPhotoID = builder.firstPhotoID;
        this.firstPhotoPath = builder.firstPhotoPath;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getCount() {
        return count;
    }

    public long getFirstPhotoID() {
        return firstPhotoID;
    }

    public String getFirstPhotoPath() {
        return firstPhotoPath;
    }

    /**
     * Returns 0 because only plain values, no file descriptors, are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match writeToParcel exactly: string, string, int, long, string. Parcel
     * reads are positional, so a mismatch would shift later fields onto the wrong values.
     */
    private SystemMediaPhotoFolderBean(Parcel in) {
        this.folderId = in.readString();
        this.folderName = in.readString();
        this.count = in.readInt();
        this.firstPhotoID = in.readLong();
        this.firstPhotoPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderId);
        dest.writeString(folderName);
        dest.writeInt(count);
        dest.writeLong(firstPhotoID);
        dest.writeString(firstPhotoPath);
    }

    /**
     * Required by Android under this name to recreate folders from a Parcel and allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<SystemMediaPhotoFolderBean> CREATOR = new Parcelable.Creator<SystemMediaPhotoFolderBean>() {
        @Override
        public SystemMediaPhotoFolderBean createFromParcel(Parcel source) {
            return new SystemMediaPhotoFolderBean(source);
        }

        @Override
        public SystemMediaPhotoFolderBean[] newArray(int size) {
            return new SystemMediaPhotoFolderBean[size];
        }
    };

    /**
     * Unset fields keep Java defaults: null strings, a count of 0 and a first photo id of 0. build
     * performs no validation.
     */
    public static class Builder {

        public String folderId;

        public String folderName;

        public int count;

        public long firstPhotoID;

        public String firstPhotoPath;

        public Builder setFolderId(String folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        /**
         * Stored as given; a negative value is not rejected.
         */
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setFirstPhotoID(long firstPhotoID) {
            this.firstPhotoID = firstPhotoID;
            return this;
        }

        public Builder setFirstPhotoPath(String firstPhotoPath) {
            this.firstPhotoPath = firstPhotoPath;
            return this;
        }

        public SystemMediaPhotoFolderBean build() {
            return new SystemMediaPhotoFolderBean(this);
        }

    }

}
