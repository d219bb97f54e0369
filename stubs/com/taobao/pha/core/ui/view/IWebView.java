// Stand-in for the PHA SDK's web view interface (not served): what the container needs from the host's web view.
package com.taobao.pha.core.ui.view;

import android.view.View;

public interface IWebView {
    void loadUrl(String url);

    String getUrl();

    View getView();

    void setWebViewClient(IWebViewClient client);

    void setWebChromeClient(IWebChromeClient client);

    void onResume();

    void onPause();

    void destroy();
}
