/*
 * Converts style strings from the dynamic data models into pixel ints and color strings. The data
 * classes' setters call it.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.data;

import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicUtil;
import com.prilatia.store.retail.framework.utils.ResourceUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

public class DynamicDataHelper {
    // Parses "12dp", "12px" or "12"; only the dp form is converted to pixels.
    public static int getPixel(String size) {
        int value = 0;
        boolean isDp = false;
        // A null size throws here. "16px" is stripped to "16" and parsed just like a bare number.
        // Any other suffix is left in place for parseInt.
        if (size.endsWith("dp") || size.endsWith("px")) {
            isDp = size.endsWith("dp");
            size = size.substring(0, size.length() - 2);
        }
        if (isDp) {
            value = ResourceUtils.dip2px(StringUtil.parseInt(size));
        } else {
            value = StringUtil.parseInt(size);
        }
        return value;
    }

    public static String getColor(String color) {
        // Passes null as the second argument to DynamicUtil.adjustColorAsIos.
        return DynamicUtil.adjustColorAsIos(color, null);
    }
}
