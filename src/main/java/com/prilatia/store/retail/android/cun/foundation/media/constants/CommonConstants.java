/*
 * Shared string keys and a dash separator, held as constants in a class that is not meant to be
 * instantiated.
 */
package com.prilatia.store.retail.android.cun.foundation.media.constants;

public final class CommonConstants {
    public static final String CUSTOMKEY = "customkey";
    public static final String FILEID_TYPE = "fileidtype";
    public static final String MEDIA_IMAGE_MIRCO = "mirco";
    public static final String MEDIA_IMAGE_MINI = "mini";
    public static final String MEDIA_IMAGE_FULL = "full";
    public static final String MEDIA_IMAGE_TYPE = "kind";
    public static final String MEDIA_IMAGE_PATH = "path";
    public static final String EXCLUDE = "exclude";

    public static final String CUSTOMKEY_SPLIT = "-";

    /**
     * The constructor is public but throws IllegalStateException, so calling new CommonConstants()
     * fails at run time.
     */
    public CommonConstants() {
        throw new IllegalStateException("shouldn't init instance!");
    }
}
