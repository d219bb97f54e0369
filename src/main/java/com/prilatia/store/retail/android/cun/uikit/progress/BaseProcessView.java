/*
 * Abstract RelativeLayout base for loading views that pairs a package animation with a car
 * animation, each with its own start and stop call, and reports a header height that
 * implementations may use to size their animations.
 */
package com.prilatia.store.retail.android.cun.uikit.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 基线加载样式的view
 */
public abstract class BaseProcessView extends RelativeLayout {
    public BaseProcessView(Context context) {
        super(context);
    }

    public BaseProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void startPackageAnimation();

    public abstract void stopPackageAnimation();

    public abstract void startCarAnimation();

    public abstract void stopCarAnimation();

    public abstract int getHeaderHeight();
}
