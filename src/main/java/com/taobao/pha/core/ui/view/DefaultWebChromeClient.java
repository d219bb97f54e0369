/*
 * Forwards web view progress and title changes to an optional page view listener, and logs
 * JavaScript console errors with their line number, while icon callbacks do nothing. The listener
 * comes from setPageViewListener and may be null, in which case progress and title events are
 * dropped.
 */
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

import com.taobao.pha.core.utils.LogUtils;

public class DefaultWebChromeClient implements IWebChromeClient {
    public static final String TAG = DefaultWebChromeClient.class.getCanonicalName();
    public PageViewListener mPageViewListener;

    @Override
    public void onProgressChanged(IWebView webView, int progress) {
        if (mPageViewListener != null) {
            mPageViewListener.onProgressChanged(webView, progress);
        }
    }

    @Override
    public void onReceivedIcon(IWebView view, Bitmap icon) {

    }

    @Override
    public void onReceivedTitle(IWebView view, String title) {
        if (mPageViewListener != null) {
            mPageViewListener.onReceivedTitle(title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed) {

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level messages are logged, and a null message is skipped rather than
        // dereferenced.
        if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            LogUtils.loge(TAG, consoleMessage.lineNumber() + ": " + consoleMessage.message());
        }
        // Always returns false, even after logging the message.
        return false;
    }

    public void setPageViewListener(PageViewListener pageViewListener) {
        this.mPageViewListener = pageViewListener;
    }
}
