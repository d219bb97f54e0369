// Stand-in for Phenix's HTTP status failure (not served).
package com.taobao.phenix.loader.network;

public class HttpCodeResponseException extends RuntimeException {

    private final int mHttpCode;

    public HttpCodeResponseException(int httpCode) {
        super("http response code " + httpCode);
        mHttpCode = httpCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }
}
