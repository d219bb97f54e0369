package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * the choice of select model
 *
 * @ProjectName: CunMedia
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SelectPhotoMode {

    // both
    int BOTH = 0;

    // from the camera
    int CAMERA = 1;

    // from the photo
    int PHOTO = 2;
}
