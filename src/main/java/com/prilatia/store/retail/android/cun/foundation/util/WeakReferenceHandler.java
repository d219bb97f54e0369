/*
 * Handler base that holds its owner only through a weak reference and passes each message to the
 * subclass only while that owner is still reachable. Once the owner is collected, or releaseRef
 * clears the reference, messages are dropped without error.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;



public abstract class WeakReferenceHandler<T> extends Handler {
    public final WeakReference<T> mParentRef;

    public WeakReferenceHandler(T parent) {
        mParentRef = new WeakReference<T>(parent);
    }

    public WeakReferenceHandler(Looper looper, T parent) {
        super(looper);
        mParentRef = new WeakReference<T>(parent);
    }

    @Override
    public final void handleMessage(Message msg) {
        T parent = getParent();
        if (parent == null) return;
        handleMessage(msg, parent);
    }

    public abstract void handleMessage(Message msg, T parent);

    public T getParent() {
        return mParentRef.get();
    }

    public final void releaseRef() {
        mParentRef.clear();
    }

}
