/*
 * Helpers for passing one intent's link and arguments on to another.
 */
package com.prilatia.store.retail.framework.utils;

import android.content.Intent;

/**
 * Intent工具
 */
public class IntentUtils {

    /**
     * Copies the source's data uri and extras to the destination, so a link that opened one page
     * reaches the next.
     */
    public static void copyData(Intent dest, Intent source) {
        if (dest == null || source == null) {
            return;
        }
        // Data is copied only when present, so the destination keeps its own data otherwise.
        // Extras are merged, and source keys overwrite keys with the same name.
        if (source.getData() != null) {
            dest.setData(source.getData());
        }
        if (source.getExtras() != null) {
            dest.putExtras(source.getExtras());
        }
    }
}
