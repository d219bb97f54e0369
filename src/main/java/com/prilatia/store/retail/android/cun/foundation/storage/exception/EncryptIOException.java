/*
 * IOException subtype thrown by the encrypting streams and by AESDeFilterInputStream when the key,
 * IV or cipher setup fails, and by close in debug mode.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.exception;

import java.io.IOException;

public class EncryptIOException extends IOException{
    public EncryptIOException() {
    }

    public EncryptIOException(String message) {
        super(message);
    }

    public EncryptIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public EncryptIOException(Throwable cause) {
        super(cause);
    }

}
