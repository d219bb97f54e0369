/*
 * A text view that switches to the iconfont typeface, so strings such as those from
 * CunToolbarUtil.getIconFontId draw as icons. The typeface is cached in static fields, so the
 * asset is read at most once for all instances, by the first one built.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows iconfont glyphs. The font is read from assets/iconfont.ttf when the app
 * ships one; without it the text shows in the default typeface.
 */
public class TIconFontTextView extends AppCompatTextView {

    public static final String ICONFONT_ASSET = "iconfont.ttf";
    /** Loaded once; stays null when the asset is missing. */
    public static Typeface iconTypeface;
    /**
     * Set before the load is tried, so a missing asset is looked for only once and not on every
     * construction.
     */
    public static boolean iconTypefaceLoaded;

    public TIconFontTextView(Context context) {
        super(context);
        applyIconFont(context);
    }

    public TIconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public TIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }

    public final void applyIconFont(Context context) {
        if (!iconTypefaceLoaded) {
            iconTypefaceLoaded = true;
            try {
                // createFromAsset throws when the asset cannot be read, and the catch leaves the
                // view in the default typeface.
                iconTypeface = Typeface.createFromAsset(context.getAssets(), ICONFONT_ASSET);
            } catch (Exception e) {
                iconTypeface = null;
            }
        }
        if (iconTypeface != null) {
            setTypeface(iconTypeface);
        }
    }
}
