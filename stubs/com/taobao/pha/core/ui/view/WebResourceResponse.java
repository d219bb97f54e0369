// Stand-in for the PHA SDK's web resource response (not served): a plain value holder.
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse implements IWebResourceResponse {

    private final String mMimeType;
    private final String mEncoding;
    private final int mStatusCode;
    private final String mReasonPhrase;
    private final Map<String, String> mResponseHeaders;
    private final InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
        mData = data;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    @Override
    public InputStream getData() {
        return mData;
    }
}
