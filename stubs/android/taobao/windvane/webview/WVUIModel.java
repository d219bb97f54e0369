// Stand-in for the WindVane SDK's web page UI model (not served): keeps the title view only.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;

public class WVUIModel {
    protected Context context;
    protected View titleView;

    public WVUIModel(Context context, View titleView) {
        this.context = context;
        this.titleView = titleView;
    }

    public View getTitleView() {
        return titleView;
    }
}
