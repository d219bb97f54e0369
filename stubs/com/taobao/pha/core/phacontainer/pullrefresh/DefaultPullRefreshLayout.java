// Stand-in for the PHA SDK's default pull-refresh layout (not served): a plain frame around the page, without the pull gesture.
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DefaultPullRefreshLayout extends FrameLayout implements IPullRefreshLayout {

    public DefaultPullRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}
