/*
 * Event payload that carries an unlock outcome; jumpToSuccessAction posts it with success set to
 * true.
 */
package com.prilatia.store.retail.android.gesture;

public class UnlockMessage {
    public boolean success;

    public UnlockMessage(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "UnlockMessage{" +
                "success=" + success +
                '}';
    }
}
