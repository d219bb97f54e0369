/*
 * An unchecked exception the photo beans throw for interface methods they cannot serve, so callers
 * need no throws clause.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photo;

import java.util.Locale;

public class NotSupportedException extends RuntimeException {

    public NotSupportedException() {
        this("this PhotoIdBean don't support this method");
    }

    public NotSupportedException(String message) {
        super(message);
    }

    /**
     * ("MediaPhotoIdBean", "getFileId") gives "the MediaPhotoIdBean don't support getFileId
     * method!".
     */
    public NotSupportedException(String message, String methodName) {
        super(String.format(Locale.US, "the %1$s don't support %2$s method!", message, methodName));
    }

    public NotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotSupportedException(Throwable cause) {
        super(cause);
    }
}
