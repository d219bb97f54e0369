// Stand-in for the JSI engine's JSString (the engine is not rebuilt): holds a Java string.
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {

    private final String mValue;

    public JSString(String value) {
        mValue = value;
    }

    public String valueOf() {
        return mValue;
    }
}
