// Stand-in for the PHA SDK's page fragment interface (not served).
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.ui.view.IPageView;

public interface IPageFragment {
    IPageView getPageView();
}
