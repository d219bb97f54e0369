// Stand-in for the UC web core's resource request (not served).
package com.uc.webview.export;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest {
    private final String mMethod;
    private final Uri mUrl;
    private final Map<String, String> mHeaders;
    private final boolean mForMainFrame;
    private final boolean mRedirect;
    private final boolean mHasGesture;

    public WebResourceRequest(String method, String url, Map<String, String> headers) {
        this(method, url, headers, false, false, false);
    }

    public WebResourceRequest(String method, String url, Map<String, String> headers,
                              boolean forMainFrame, boolean redirect, boolean hasGesture) {
        mMethod = method;
        mUrl = url == null ? null : Uri.parse(url);
        mHeaders = headers == null ? new HashMap<String, String>() : headers;
        mForMainFrame = forMainFrame;
        mRedirect = redirect;
        mHasGesture = hasGesture;
    }

    public Uri getUrl() {
        return mUrl;
    }

    public boolean isForMainFrame() {
        return mForMainFrame;
    }

    public boolean isRedirect() {
        return mRedirect;
    }

    public boolean hasGesture() {
        return mHasGesture;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return mHeaders;
    }
}
