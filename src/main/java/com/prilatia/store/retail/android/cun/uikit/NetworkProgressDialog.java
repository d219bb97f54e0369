/*
 * ProgressDialog that sets itself as its own cancel listener and passes each cancel on to a list
 * of listeners. setOnCancelListener starts a new list, attachOnCancelListener appends without
 * duplicates, and resetOnCancelListener replaces the list's contents. On cancel, the listeners run
 * newest first and the list is then emptied, so a registered listener fires once per registration.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class NetworkProgressDialog extends ProgressDialog implements DialogInterface.OnCancelListener {

    public ArrayList<DialogInterface.OnCancelListener> cancelChain;

    public NetworkProgressDialog(Context context) {
        super(context);
    }

    public NetworkProgressDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        // Always registers this dialog with the platform. The argument only goes into a fresh
        // list, which replaces any earlier chain.
        super.setOnCancelListener(this);
        cancelChain = new ArrayList<>();
        cancelChain.add(listener);
    }


    /**
     * Before any listener is set, this behaves like setOnCancelListener. A listener already in the
     * list by equals is not added again.
     */
    public void attachOnCancelListener(final DialogInterface.OnCancelListener listener) {
        if (cancelChain == null) {
            this.setOnCancelListener(listener);
        } else if (!cancelChain.contains(listener)) {
            cancelChain.add(listener);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelChain != null) {
            for (int i = cancelChain.size() - 1; i >= 0; i--) {
                if (cancelChain.get(i) != null) {
                    cancelChain.get(i).onCancel(dialog);
                }
            }
            cancelChain.clear();
        }
    }

    /**
     * Runs and clears the chain without cancelling or dismissing the dialog itself.
     */
    public void notifyCancel() {
        this.onCancel(this);
    }

    public void resetOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (cancelChain == null)
            this.setOnCancelListener(listener);
        else {
            cancelChain.clear();
            cancelChain.add(listener);
        }
    }
}
