// Stand-in for the PHA SDK's page view listener (not served).
package com.taobao.pha.core.ui.view;

public interface PageViewListener {
    void onProgressChanged(IWebView webView, int progress);

    void onReceivedTitle(String title);
}
