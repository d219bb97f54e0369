// Stand-in for WMRouter's DefaultRootUriHandler (not served): the URI table, then the regex table.
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.regex.RegexAnnotationHandler;

/**
 * Unlike WMRouter's DefaultRootUriHandler, this adds no page-path table and no implicit-intent
 * fallback.
 */
public class DefaultRootUriHandler extends RootUriHandler {

    private final UriAnnotationHandler mUriAnnotationHandler;
    private final RegexAnnotationHandler mRegexAnnotationHandler;

    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        super(context);
        mUriAnnotationHandler = new UriAnnotationHandler(defaultScheme, defaultHost);
        mRegexAnnotationHandler = new RegexAnnotationHandler();
        addChildHandler(mUriAnnotationHandler);
        addChildHandler(mRegexAnnotationHandler);
    }

    @Override
    public void lazyInit() {
        mUriAnnotationHandler.lazyInit();
        mRegexAnnotationHandler.lazyInit();
    }
}
