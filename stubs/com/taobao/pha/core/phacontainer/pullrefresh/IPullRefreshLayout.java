// Stand-in for the PHA SDK's pull-refresh layout interface (not served).
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.pha.core.model.PageModel;

public interface IPullRefreshLayout {

    ViewGroup getView();

    interface IPullRefreshLayoutFactory {
        IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel);
    }
}
