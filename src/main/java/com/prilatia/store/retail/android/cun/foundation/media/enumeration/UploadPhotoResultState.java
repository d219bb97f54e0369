/*
 * Maps the upload outcome codes 0, 1 and 2 to NONE, FAIL and SUCCESS and back again.
 */
package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

import java.util.Locale;

/**
 * Status of successful operation of commit the photo for upload
 *
 * @ProjectName: CunMedia
 */

public enum UploadPhotoResultState {

    // None
    NONE(0),

    // FAIL
    FAIL(1),

    // SUCCESS
    SUCCESS(2);

    public final int mID;

    UploadPhotoResultState(int id) {
        this.mID = id;
    }

    public int getID() {
        return mID;
    }

    /**
     * Scans values() in order; any code outside 0–2, for example 5, throws
     * IllegalArgumentException with the value in the message rather than falling back to a
     * default.
     */
    public static UploadPhotoResultState ofUploadPhotoState(int stateID) throws IllegalArgumentException {
        for (UploadPhotoResultState uploadPhotoState : values()) {
            if (uploadPhotoState.getID() == stateID) {
                return uploadPhotoState;
            }
        }
        throw new IllegalArgumentException(String.format(Locale.getDefault(),
                "the  argument parameter %1$d is illegal!", stateID));
    }
}
