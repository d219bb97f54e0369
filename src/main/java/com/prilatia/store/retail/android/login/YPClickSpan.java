/*
 * Base for clickable text spans: subclasses supply onClick, and updateDrawState paints the text
 * with colorId, passed directly to setColor as a colour value, underlining it when isUnderline is
 * set.
 */
package com.prilatia.store.retail.android.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 点击标签
 */
public abstract class YPClickSpan extends ClickableSpan {
    public final boolean isUnderline;
    public final int colorId;

    public YPClickSpan(int colorId, boolean isUnderline) {
        this.colorId = colorId;
        this.isUnderline = isUnderline;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(colorId);
        ds.setUnderlineText(isUnderline);
    }
}
