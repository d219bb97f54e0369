// Stand-in for the PHA SDK's web chrome client interface (not served).
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

public interface IWebChromeClient {
    void onProgressChanged(IWebView webView, int progress);

    void onReceivedIcon(IWebView view, Bitmap icon);

    void onReceivedTitle(IWebView view, String title);

    void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
