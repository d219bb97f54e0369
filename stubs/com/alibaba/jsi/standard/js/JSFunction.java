// Stand-in for the JSI engine's JSFunction (the engine is not rebuilt): keeps its source; calling it fails as no engine runs here.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSFunction extends JSObject {

    private final String mSource;

    public JSFunction(String source) {
        mSource = source;
    }

    public JSValue call(JSContext context, JSValue thiz, JSValue[] args) {
        throw new UnsupportedOperationException("no JS engine in this build");
    }

    public String toString(JSContext context) {
        return mSource;
    }
}
