/*
 * Creates an object through the class's no-argument constructor. Any Throwable is logged and null
 * is returned, so callers must check for null.
 */
package com.prilatia.store.retail.android.weex.util;

import com.prilatia.store.retail.framework.service.Logger;

public class CunWeexReflectHelper {

    public static Object newInstance(Class clazz) {
        try {
            return clazz.newInstance();
        } catch (Throwable e) {
            Logger.e("YPWeex", "newInstance failed. " + e.getMessage(), e);
        }
        return null;
    }
}
