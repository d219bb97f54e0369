/*
 * Wraps a JS function handle and its receiver so that Java code can invoke the function once
 * through a JS context. call turns the Java arguments into JS values via JSTypeUtils and invokes
 * func with jsCurrent as the receiver. It then deletes the argument values and the function
 * handle, so any later call invokes nothing and still returns true. release frees the handle
 * without calling it.
 */
package com.taobao.pha.core.appworker.jsi;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.taobao.pha.core.appworker.IJSFunction;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;

public class FunctionImpl implements IJSFunction {
    public static final String TAG = "FunctionImpl";
    public final JSContext jsContext;
    public JSFunction func;
    public JSValue jsCurrent;

    public FunctionImpl(JSContext context, JSFunction func, JSValue jsCurrent){
        this.jsContext = context;
        this.func = func;
        this.jsCurrent = jsCurrent;
    }

    @Override
    public boolean call(ArrayList<Object> params) {
        // Without a usable context this returns true early, before the finally block, so the
        // function handle stays alive here.
        if (jsContext == null || jsContext.isDisposed()) {
            return true;
        }
        JSValue[] args = JSTypeUtils.castObjectListToJSValueArray(params);
        try {
            if (func != null) {
                func.call(jsContext, jsCurrent, args);
            }
        } catch (Throwable e) {
            LogUtils.loge(TAG, "js function call failed");
            // The finally block still runs after this return, so the handle is freed even when the
            // call throws.
            return false;
        } finally {
            // args is null when params is null or empty. A JSValue passed in params is the same
            // handle, so it is deleted here as well.
            if (args != null) {
                for (JSValue arg : args) {
                    arg.delete();
                }
            }
            // The function is deleted after every call attempt, and func is then set to null.
            if (func != null) {
                func.delete();
                func = null;
            }
        }
        return true;
    }

    @Override
    public void release() {
        if (func != null) {
            func.delete();
            func = null;
        }
        jsCurrent = null;
    }
}
