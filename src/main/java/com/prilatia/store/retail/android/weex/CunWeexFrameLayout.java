/*
 * Catches an IndexOutOfBoundsException thrown while touch events are dispatched to the children,
 * unless config disables this. It reports the error, tells the user and closes the hosting
 * activity.
 */
package com.prilatia.store.retail.android.weex;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class CunWeexFrameLayout extends FrameLayout {

    private boolean enableHookFrameLayout = true;

    public CunWeexFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CunWeexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CunWeexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        // The switch is read once per construction from the config center, defaulting to on, so a
        // later config change affects only layouts created afterwards.
        enableHookFrameLayout = ConfigCenterUtils.getBoolean("enableHookWxFrameLayout", true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enableHookFrameLayout) {
            return super.dispatchTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
            Logger.report("Weex", "IndexOutOfBounds", null, null);
            ToastUtils.show("数据出错，请重试");
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            // Returning true reports the event as consumed after the activity, when the context is
            // one, has been told to finish.
            return true;
        }
    }
}
