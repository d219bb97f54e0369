// Stand-in for the JSI engine's JS context (the engine is not rebuilt): only tracks whether it was disposed.
package com.alibaba.jsi.standard;

public class JSContext {

    private volatile boolean mDisposed;

    public boolean isDisposed() {
        return mDisposed;
    }

    public void dispose() {
        mDisposed = true;
    }
}
