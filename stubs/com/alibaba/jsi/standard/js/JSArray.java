// Stand-in for the JSI engine's JSArray (the engine is not rebuilt): elements kept in a Java list.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSObject {

    private final List<JSValue> mItems = new ArrayList<>();

    public void add(JSValue value) {
        mItems.add(value);
    }

    public int length(JSContext context) {
        return mItems.size();
    }

    public JSValue get(JSContext context, int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : new JSVoid();
    }
}
