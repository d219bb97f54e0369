// Stand-in for the UC web core's cookie store (not served): hands every call to the system CookieManager.
package com.uc.webview.export;

import android.webkit.ValueCallback;

public class CookieManager {
    private static final CookieManager sInstance = new CookieManager();

    public static CookieManager getInstance() {
        return sInstance;
    }

    private android.webkit.CookieManager base() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        base().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        base().setCookie(url, value);
    }

    public String getCookie(String url) {
        return base().getCookie(url);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        base().removeAllCookies(callback);
    }

    public void flush() {
        base().flush();
    }
}
