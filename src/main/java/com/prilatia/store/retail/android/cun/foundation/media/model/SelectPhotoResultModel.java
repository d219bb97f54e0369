/*
 * Parcelable outcome of one photo-selection task, identified by taskId. The success constructor
 * sets result, errCode -1 and a null errMsg. The failure constructor sets a null result plus the
 * given code and message.
 */
package com.prilatia.store.retail.android.cun.foundation.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectPhotoResultModel implements Parcelable {

    public final int taskId;
    public final boolean success;
    public final String result;
    public final int errCode;
    public final String errMsg;

    public SelectPhotoResultModel(int taskId, String result) {
        this.taskId = taskId;
        this.success = true;
        this.result = result;
        this.errCode = -1;
        this.errMsg = null;
    }

    public SelectPhotoResultModel(int taskId, int errCode, String errMsg) {
        this.taskId = taskId;
        this.success = false;
        this.result = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.taskId);
        // A boolean is stored as the int 1 or 0 and read back by comparing with 1. The read order
        // in the Parcel constructor must match this order: taskId, success, result, errCode,
        // errMsg.
        dest.writeInt(this.success ? 1 : 0);
        dest.writeString(this.result);
        dest.writeInt(this.errCode);
        dest.writeString(this.errMsg);
    }

    private SelectPhotoResultModel(Parcel in) {
        this.taskId = in.readInt();
        this.success = in.readInt() == 1;
        this.result = in.readString();
        this.errCode = in.readInt();
        this.errMsg = in.readString();
    }

    public static final Creator<SelectPhotoResultModel> CREATOR = new Creator<SelectPhotoResultModel>() {

        @Override
        public SelectPhotoResultModel createFromParcel(Parcel source) {
            return new SelectPhotoResultModel(source);
        }

        @Override
        public SelectPhotoResultModel[] newArray(int size) {
            return new SelectPhotoResultModel[size];
        }

    };

}
