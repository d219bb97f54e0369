/*
 * Extends WindVane's UI model without changes, passing the context and title view straight to
 * WVUIModel.
 */
package com.prilatia.store.retail.framework.browser;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

public class YPUIModel extends WVUIModel{
    public YPUIModel(Context context, View titleView) {
        super(context, titleView);
    }
}
