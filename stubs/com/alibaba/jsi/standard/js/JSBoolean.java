// Stand-in for the JSI engine's JSBoolean (the engine is not rebuilt): holds a Java boolean.
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {

    private final boolean mValue;

    public JSBoolean(boolean value) {
        mValue = value;
    }

    public boolean valueOf() {
        return mValue;
    }
}
