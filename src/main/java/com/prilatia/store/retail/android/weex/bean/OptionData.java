/*
 * Holds two public string fields and has no logic. @Keep stops code shrinking from removing or
 * renaming them.
 */
package com.prilatia.store.retail.android.weex.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Position of a Weex cell in a dynamic list, handed to the page as the "data" render option.
 * Both values are strings: row is the list position, sectionHeight the cell height in pixels.
 */
@Keep
public class OptionData implements Serializable {
    public String row;
    public String sectionHeight;
}
