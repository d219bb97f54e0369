// Stand-in for the JSI engine's JSNumber (the engine is not rebuilt): a JS number kept as a double.
package com.alibaba.jsi.standard.js;

public class JSNumber extends JSValue {

    private final double mValue;

    public JSNumber(int value) {
        mValue = value;
    }

    public JSNumber(double value) {
        mValue = value;
    }

    public boolean isInteger() {
        return mValue == Math.rint(mValue) && mValue >= Integer.MIN_VALUE && mValue <= Integer.MAX_VALUE;
    }

    public int asInteger() {
        return (int) mValue;
    }

    public double valueOf() {
        return mValue;
    }
}
