// Stand-in helper for WMRouter's route targets (not served): a page class name, a page or handler class, or a handler instance.
package com.sankuai.waimai.router.common;

import android.app.Activity;

import com.sankuai.waimai.router.activity.ActivityClassNameHandler;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;

public class UriTargets {

    public static UriHandler toHandler(Object target, UriInterceptor... interceptors) {
        UriHandler handler = null;
        if (target instanceof UriHandler) {
            handler = (UriHandler) target;
        } else if (target instanceof String) {
            handler = new ActivityClassNameHandler((String) target);
        } else if (target instanceof Class && Activity.class.isAssignableFrom((Class<?>) target)) {
            handler = new ActivityClassNameHandler(((Class<?>) target).getName());
        } else if (target instanceof Class && UriHandler.class.isAssignableFrom((Class<?>) target)) {
            try {
                handler = (UriHandler) ((Class<?>) target).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create handler " + target, e);
            }
        }
        if (handler == null) {
            throw new IllegalArgumentException("unsupported route target " + target);
        }
        return handler.addInterceptors(interceptors);
    }
}
