// Stand-in for WMRouter's regex table (not served): patterns tried by descending priority, filled by the generated IRegexAnnotationInit classes.
package com.sankuai.waimai.router.regex;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.common.UriTargets;
import com.sankuai.waimai.router.core.ChainedHandler;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class RegexAnnotationHandler extends ChainedHandler {

    private static class Entry {
        final int priority;
        final int order;
        final UriHandler handler;

        Entry(int priority, int order, UriHandler handler) {
            this.priority = priority;
            this.order = order;
            this.handler = handler;
        }
    }

    private final List<Entry> mEntries = new ArrayList<>();
    private boolean mInited;

    /**
     * As in the URI table, exported is ignored here, so a pattern route marked not exported is
     * open to any request; WMRouter attaches an interceptor that rejects requests from outside the
     * app.
     */
    public void register(String regex, Object target, boolean exported, int priority, UriInterceptor... interceptors) {
        final Pattern pattern = Pattern.compile(regex);
        final UriHandler inner = UriTargets.toHandler(target, interceptors);
        UriHandler matcher = new UriHandler() {
            @Override
            protected boolean shouldHandle(@NonNull UriRequest request) {
                return pattern.matcher(request.getUri().toString()).matches();
            }

            @Override
            protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
                inner.handle(request, callback);
            }
        };
        mEntries.add(new Entry(priority, mEntries.size(), matcher));
        // higher priority first; equal priorities keep their registration order
        Collections.sort(mEntries, (a, b) -> a.priority != b.priority ? b.priority - a.priority : a.order - b.order);
        mHandlers.clear();
        for (Entry e : mEntries) {
            mHandlers.add(e.handler);
        }
    }

    public synchronized void lazyInit() {
        if (mInited) {
            return;
        }
        mInited = true;
        for (IRegexAnnotationInit init : ServiceLoader.load(IRegexAnnotationInit.class).getAll()) {
            init.init(this);
        }
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        lazyInit();
        return super.shouldHandle(request);
    }
}
