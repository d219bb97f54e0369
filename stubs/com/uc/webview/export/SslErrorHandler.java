// Stand-in for the UC web core's SSL error handler (not served): hands the choice to the system handler.
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mBase;

    public SslErrorHandler(android.webkit.SslErrorHandler base) {
        mBase = base;
    }

    public void proceed() {
        if (mBase != null) mBase.proceed();
    }

    public void cancel() {
        if (mBase != null) mBase.cancel();
    }
}
