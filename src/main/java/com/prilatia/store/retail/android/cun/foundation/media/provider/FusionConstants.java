/*
 * Path segments and match codes that MediaProvider registers in its UriMatcher and then switches
 * on in getType and openFile.
 */
package com.prilatia.store.retail.android.cun.foundation.media.provider;

public final class FusionConstants {
    public static final String PHOTO_URI_PATH = "photo";
    public static final String PHOTO_H5STRING_URI_PATH = "photo/h5sting/filepath";
    public static final int PHTO_H5STRING_URI_CODE = 101;
    public static final String VIDEO_URI_PATH = "video";
    public static final String AUDIO_URI_PATH = "audio";
    public static final int PHTO_URI_CODE = 100;
    public static final int VIDEO_URI_CODE = 200;
    public static final int AUDIO_URI_CODE = 300;

    /**
     * The constructor is public but always throws, so the class can only be used for its
     * constants.
     */
    public FusionConstants() {
        throw new IllegalStateException("shouldn't init instance");
    }
}
