// Stand-in for WMRouter's ChainedHandler (not served): offers the request to each child in turn until one completes it.
package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ChainedHandler extends UriHandler {

    protected final List<UriHandler> mHandlers = new ArrayList<>();

    /**
     * Children run in the order added; WMRouter's ChainedHandler also accepts a priority and runs
     * higher-priority children first.
     */
    public ChainedHandler addChildHandler(UriHandler handler) {
        mHandlers.add(handler);
        return this;
    }

    public List<UriHandler> getHandlers() {
        return mHandlers;
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return !mHandlers.isEmpty();
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        next(0, request, callback);
    }

    private void next(final int index, final UriRequest request, final UriCallback callback) {
        if (index >= mHandlers.size()) {
            callback.onNext();
            return;
        }
        mHandlers.get(index).handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
