/*
 * Text view that, when its text is selectable, disables and then re-enables itself each time it is
 * attached to a window.
 */
package com.prilatia.store.retail.android.cun.ann.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可复制的TextView
 */
public class SelectableTextView extends AppCompatTextView {

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pair runs only for selectable text and always leaves the view enabled, even if it
        // was disabled before it was attached.
        if (isTextSelectable()) {
            setEnabled(false);
            setEnabled(true);
        }
    }
}
