/*
 * A TIconFontTextView subclass that only records its construction Context. CunIconTextView uses it
 * to show both icon-font glyphs and plain text labels.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class CunIconFontTextView extends TIconFontTextView {

    private Context context;

    public CunIconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public CunIconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CunIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this after super, and it only stores the context.
     */
    public void init(Context context) {
        this.context = context;
    }

}
