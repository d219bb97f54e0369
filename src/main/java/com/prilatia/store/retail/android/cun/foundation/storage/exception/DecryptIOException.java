/*
 * IOException subtype that DesDeFilterInputStream throws when its DES key, IV or cipher cannot be
 * set up for decryption.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.exception;

import java.io.IOException;

public class DecryptIOException extends IOException {
    public DecryptIOException() {
    }

    public DecryptIOException(String message) {
        super(message);
    }

    public DecryptIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecryptIOException(Throwable cause) {
        super(cause);
    }
}
