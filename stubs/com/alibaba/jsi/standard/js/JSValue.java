// Stand-in for the JSI engine's JSValue (the engine is not rebuilt): a plain Java value that remembers being deleted.
package com.alibaba.jsi.standard.js;

public abstract class JSValue implements Deletable {

    private boolean mDeleted;

    @Override
    public void delete() {
        mDeleted = true;
    }

    public boolean isDeleted() {
        return mDeleted;
    }
}
