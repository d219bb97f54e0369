/*
 * Lets flows such as photo picking receive activity results without owning the Activity. The host
 * implements the register and unregister pair, and keeps and calls the listeners.
 */
package com.prilatia.store.retail.foundation.media.listener;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 由宿主 Activity 实现：选择照片等流程在这里登记，宿主在 onActivityResult 中把结果转给已登记的监听者。
 * The host calls every registered listener until one returns true.
 */
public interface OnActivityResultRegListener {

    void registerOnActivityResultListener(@NonNull OnActivityResultListener listener);

    /**
     * Pairs with register, so a flow can detach once its result has arrived or it is done.
     */
    void unregisterOnActivityResultListener(@NonNull OnActivityResultListener listener);

    interface OnActivityResultListener {

        /**
         * @return true when the result belonged to this listener and was handled
         */
        boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
