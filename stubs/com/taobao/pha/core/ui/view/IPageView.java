// Stand-in for the PHA SDK's page view interface (not served).
package com.taobao.pha.core.ui.view;

import android.view.View;

public interface IPageView {
    View getView();

    IWebView getWebView();
}
