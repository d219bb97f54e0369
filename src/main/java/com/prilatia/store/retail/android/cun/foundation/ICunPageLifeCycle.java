/*
 * Lifecycle callbacks a page implements, from start through destroy.
 */
package com.prilatia.store.retail.android.cun.foundation;

public interface ICunPageLifeCycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
