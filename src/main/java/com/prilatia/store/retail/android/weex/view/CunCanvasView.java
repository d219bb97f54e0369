/*
 * A plain View subclass that only forwards its three standard constructors to View, adding no
 * drawing or state of its own. The constructors that take an AttributeSet allow it to be inflated
 * from XML layouts.
 */
package com.prilatia.store.retail.android.weex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CunCanvasView extends View {

    public CunCanvasView(Context context) {
        super(context);
    }

    public CunCanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CunCanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
