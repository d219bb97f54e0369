/*
 * Unchecked exception the photo id parsers throw for unsupported schemes or malformed ids, so
 * callers need not declare it.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor;

/**
 * 非法解析异常
 */
public final class IllegalParserException extends RuntimeException {

    public IllegalParserException() {
        super();
    }

    public IllegalParserException(String detailMessage) {
        super(detailMessage);
    }
}
