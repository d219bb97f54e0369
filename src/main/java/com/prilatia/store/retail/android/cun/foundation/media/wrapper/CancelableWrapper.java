/*
 * Single-method contract for objects whose ongoing work can be cancelled.
 */
package com.prilatia.store.retail.android.cun.foundation.media.wrapper;

public interface CancelableWrapper {

    void cancel();

}
